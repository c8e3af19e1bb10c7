/*
 * Wires two click targets in a rating dialog to the EstimateDialogFragment kept in mRate; nothing
 * else in the layout is data-bound. The constructor builds two callbacks with ids 1 and 2. The
 * first executeBindings, triggered by invalidateAll's full-refresh bit, attaches them. Each click
 * lands in _internalCallbackOnClick, which reads mRate at click time, so a fragment set after
 * binding still receives clicks.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.callback.BindingClickListener;

/**
 * Rating dialog binding. The image in slot 1 calls dismiss(), and the button in slot 2 calls
 * openAppStore() on the bound fragment.
 */
public class RateBindingImpl extends RateBinding implements BindingClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ivRate is found by id and placed in slot 3, which is why the mapped array has 4 slots (0
        // to 3).
        sViewsWithIds.put(R.id.ivRate, 3);
    }

    public RateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, found by id, is the ivRate view handed to the base constructor.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        mCallback2 = new BindingClickListener(this, 2);
        // Called last so the rebind it asks for sees both callbacks already built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit that executeBindings tests before attaching the
            // listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRate(@Nullable com.braririx.vpnhub.estimate.EstimateDialogFragment Rate) {
        // Clicks read mRate directly, so the new fragment applies to the next click even before
        // any rebind.
        this.mRate = Rate;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // If no fragment was set, for example a click before setRate, both cases do nothing
        // instead of throwing.
        switch(sourceId) {
            case 1: {
                com.braririx.vpnhub.estimate.EstimateDialogFragment rate = mRate;
                // rate != null
                boolean rateJavaLangObjectNull = false;
                rateJavaLangObjectNull = (rate) != (null);
                if (rateJavaLangObjectNull) {
                    rate.dismiss();
                }
                break;
            }
            case 2: {
                com.braririx.vpnhub.estimate.EstimateDialogFragment rate = mRate;
                // rate != null
                boolean rateJavaLangObjectNull = false;
                rateJavaLangObjectNull = (rate) != (null);
                if (rateJavaLangObjectNull) {
                    rate.openAppStore();
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setRate that arrives
            // mid-rebind keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listeners are attached only on a full refresh, so repeated setRate calls never reattach
        // them.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
}
