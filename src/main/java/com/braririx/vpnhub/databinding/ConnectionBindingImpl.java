/*
 * Binds a dialog layout to a RewardDialogFragment and a Boolean connected flag. The layout has a
 * text view, a button, two progress bars and a relative layout. Each setter stores its value, ORs
 * in a dirty bit and asks for a rebind. executeBindings then reads the bits once, clears them, and
 * pushes visibility and click listeners to the views. A true flag shows the two progress bars and
 * hides the other three views, and anything else does the reverse. Clicks come back through
 * _internalCallbackOnClick by callback id and are forwarded to the fragment if one is set.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braririx.vpnhub.binding.callback.BindingClickListener;

public class ConnectionBindingImpl extends ConnectionBinding implements BindingClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 6 slots, one for each of indexes 0 to 5 cast below; with
        // no includes and no id-only views, every slot comes from the layout's bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields means no observable fields are tracked, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new BindingClickListener(this, 2);
        mCallback4 = new BindingClickListener(this, 1);
        mCallback6 = new BindingClickListener(this, 3);
        // Called last so the rebind it requests finds every view and callback already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing into them. Bit 0x4 alone triggers every
            // block in executeBindings, because both masks tested there (0x4 and 0x6) include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a setter's bit not yet consumed by a
            // rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setConnection(@Nullable com.braririx.vpnhub.ui.reward.RewardDialogFragment Connection) {
        // Clicks read this field at click time, so a new fragment takes effect on the next click
        // even before the rebind runs.
        this.mConnection = Connection;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setConnected(@Nullable Boolean Connected) {
        // Bit 0x2 falls in mask 0x6, so the next executeBindings recomputes all five visibilities.
        this.mConnected = Connected;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The text view (id 1) closes the dialog, while the button (id 2) and the relative layout
        // (id 3) both start the ad. A null fragment, for example a click before setConnection,
        // makes the click do nothing instead of throwing.
        switch(sourceId) {
            case 2: {
                com.braririx.vpnhub.ui.reward.RewardDialogFragment connection = mConnection;
                // connection != null
                boolean connectionJavaLangObjectNull = false;
                connectionJavaLangObjectNull = (connection) != (null);
                if (connectionJavaLangObjectNull) {
                    connection.onWatchAdClicked();
                }
                break;
            }
            case 1: {
                com.braririx.vpnhub.ui.reward.RewardDialogFragment connection = mConnection;
                // connection != null
                boolean connectionJavaLangObjectNull = false;
                connectionJavaLangObjectNull = (connection) != (null);
                if (connectionJavaLangObjectNull) {
                    connection.close();
                }
                break;
            }
            case 3: {
                com.braririx.vpnhub.ui.reward.RewardDialogFragment connection = mConnection;
                // connection != null
                boolean connectionJavaLangObjectNull = false;
                connectionJavaLangObjectNull = (connection) != (null);
                if (connectionJavaLangObjectNull) {
                    connection.onWatchAdClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter that runs during this pass
            // ORs its bit into the cleared field and schedules another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean connected = mConnected;
        int connectedViewVISIBLEViewINVISIBLE = 0;
        int connectedInverseViewVISIBLEViewINVISIBLE = 0;
        boolean connectedInverse = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox maps null to false. An unset flag therefore shows the disconnected state:
            // views 1, 2 and 4 are VISIBLE and bars 3 and 5 are INVISIBLE.
            boolean connectedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(connected);
            if((dirtyFlags & 0x6L) != 0) {
                if(connectedUnboxed) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read (!connected)
            connectedInverse = !connectedUnboxed;
            // read (connected) ? View.VISIBLE : View.INVISIBLE
            connectedViewVISIBLEViewINVISIBLE = ((connectedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            if((dirtyFlags & 0x6L) != 0) {
                if(connectedInverse) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read (!connected) ? View.VISIBLE : View.INVISIBLE
            connectedInverseViewVISIBLEViewINVISIBLE = ((connectedInverse) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Listeners are attached only on a full refresh, so a later setConnected changes
        // visibility without reattaching them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback4);
            this.mboundView2.setOnClickListener(mCallback5);
            this.mboundView4.setOnClickListener(mCallback6);
        }
        // With connected = TRUE, bars 3 and 5 become VISIBLE and views 1, 2 and 4 become
        // INVISIBLE. INVISIBLE keeps each view's space, so the layout does not reflow when the
        // flag flips.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setVisibility(connectedInverseViewVISIBLEViewINVISIBLE);
            this.mboundView2.setVisibility(connectedInverseViewVISIBLEViewINVISIBLE);
            this.mboundView3.setVisibility(connectedViewVISIBLEViewINVISIBLE);
            this.mboundView4.setVisibility(connectedInverseViewVISIBLEViewINVISIBLE);
            this.mboundView5.setVisibility(connectedViewVISIBLEViewINVISIBLE);
        }
    }
}
