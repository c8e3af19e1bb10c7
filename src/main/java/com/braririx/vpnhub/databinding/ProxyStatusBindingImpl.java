/*
 * Renders three values onto a proxy status layout: elapsed becomes the text of proxyStatus,
 * caption the text of view 3, and connected the visibility of the inner ConstraintLayout.
 * invalidateAll sets a full-refresh bit that every mask in executeBindings includes, so the first
 * pass writes all three. After that, each value's own bit limits the work to the views that depend
 * on it.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braririx.vpnhub.R;

public class ProxyStatusBindingImpl extends ProxyStatusBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    static {
        sIncludes = null;
        // These views are found by R.id instead of by binding marker, and each gets the slot named
        // here. Slots 4 to 6 are why the array built in the constructor has 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lav, 4);
        sViewsWithIds.put(R.id.cpb, 5);
        sViewsWithIds.put(R.id.ivProxyBg, 6);
    }

    public ProxyStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProxyStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the base constructor's parameter order. Slot 5 is cpb, 6 is
        // ivProxyBg, 4 is lav and 2 is proxyStatus.
        super(bindingComponent, root, 0
                , (com.braririx.vpnhub.view.CircleProgressBar) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.proxyStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits, as read from the masks in executeBindings: 0x1 is elapsed (mask 0x9), 0x2 is
            // caption (0xa), 0x4 is connected (0xc) and 0x8 is full refresh.
            mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    // dirty flag
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer elapsed = mElapsed;
        java.lang.String mElapsedToString = null;
        java.lang.String caption = mCaption;
        java.lang.Boolean connected = mConnected;
        int viewVISIBLEViewINVISIBLE = 0;

        // read elapsed.toString()
        if ((dirtyFlags & 0x9L) != 0) {
            // For example, elapsed 42 shows "42". A null elapsed leaves the string null, and that
            // null is what proxyStatus receives as text.
            if (elapsed != null) {
                mElapsedToString = elapsed.toString();
            }
        }
        // read (connected) ? View.VISIBLE : View.INVISIBLE
        if ((dirtyFlags & 0xcL) != 0) {
            // safeUnbox turns null into false, so an unset connected leaves the inner layout
            // INVISIBLE while it still takes its space.
            boolean connectedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(connected);
            if (connectedUnboxed) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
            viewVISIBLEViewINVISIBLE = ((connectedUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setVisibility(viewVISIBLEViewINVISIBLE);
        }
        // caption is passed through unchanged. TextViewBindingAdapter.setText skips the update
        // when the view already shows the same text.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, caption);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.proxyStatus, mElapsedToString);
        }
    }
}
