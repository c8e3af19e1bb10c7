/*
 * Drives the congrat screen from three variables. The state decides which of two blocks is
 * visible, the native ad model fills an ad container, and the activity receives the two button
 * clicks. Each setter stores its value, sets a dirty bit under the object lock, notifies and
 * requests a rebind. executeBindings then takes a snapshot of the bits and clears them, and
 * applies only the view updates whose mask matches. Clicks pass through BindingClickListener
 * instances tagged 1 and 2, which call back into onClick with that tag.
 */
package com.braririx.vpnhub.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.BindingAdapters;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.binding.callback.BindingClickListener;
import com.braririx.vpnhub.ui.congrat.CongratActivity;

/**
 * Dirty bits: 1 is activity, 2 is state, 4 is viewModel, and 8 is the full first pass set by invalidateAll().
 * executeBindings() redraws only the views whose bits are set.
 */
public class CongratBindingImpl extends CongratActivityBinding implements BindingClickListener.ClickCallback {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    private final TextView mboundView2;
    private final LinearLayout mboundView3;
    private final ImageView mboundView4;
    private final RelativeLayout mboundView5;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Guarded by the object lock in every read and write, because setters and executeBindings can
     * run on different threads.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Only the two Lottie views are mapped by id, to slots 6 and 7. Views 0 to 5 fill slots 0
        // to 5 through mapBindings's own lookup, and their tags are then cleared with
        // setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lavCongrat, 6);
        sViewsWithIds.put(R.id.lavButton, 7);
    }

    public CongratBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the length of the bindings array, covering slots 0 through 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CongratBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the button animation first, so slot 7 (lavButton) comes before slot
        // 6 (lavCongrat) here.
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[7], (LottieAnimationView) bindings[6]);
        // Every bit is set until invalidateAll() replaces the flags with 8, which forces the first full bind.
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the sourceId values that onClick branches on: 1 advances the state
        // and 2 closes the screen.
        this.mCallback1 = new BindingClickListener(this, 1);
        this.mCallback2 = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void setViewModel(NativeAdModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The flags change under the same lock that executeBindings() uses, so a set that races a rebind is
            // either in the current pass or left for the next.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActivity(CongratActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // An activity change does not touch any view in executeBindings(). onClick reads this.activity when the
        // click happens, so the newest activity is always used.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setState(Integer state) {
        this.state = state;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Any sourceId other than 1 or 2 is ignored. A null activity, meaning setActivity has not been
     * called yet, makes the click a no-op.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                // Widened to Activity because finish() needs nothing from CongratActivity.
                Activity activity = this.activity;
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            CongratActivity activity = this.activity;
            if (activity != null) {
                activity.showNextState();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Setters that run after this point set fresh bits and request another pass, so no change
        // is lost between the snapshot and the updates.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each field is read once, so every view in this pass sees the same state and view model
        // even if a setter runs meanwhile.
        Integer state = this.state;
        NativeAdModel viewModel = this.viewModel;
        int boundView1Value = 0;
        int boundView3Value = 0;
        // Mask 10 is the state bit 2 plus the full pass bit 8. A state change alone gives 2 & 10 =
        // 2, and the first bind gives 8 & 10 = 8, so both recompute visibility, while a view model
        // change alone gives 4 & 10 = 0.
        if ((dirtyFlags & 10) != 0) {
            // safeUnbox maps a null state to 0, so an unset state hides both blocks.
            int stateInt = ViewDataBinding.safeUnbox(state);
            boolean stateStart = stateInt == 1;
            boolean stateOpen = stateInt == 2;
            if ((dirtyFlags & 10) != 0) {
                if (stateStart) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 10) != 0) {
                if (stateOpen) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // Hidden blocks are INVISIBLE, so they keep their space. Block 1 shows only
            // when state is 1, and block 3 shows only when state is 2. A state of 0 hides both.
            boundView1Value = stateStart ? View.VISIBLE : View.INVISIBLE;
            boundView3Value = stateOpen ? View.VISIBLE : View.INVISIBLE;
        }
        // Repeats the same mask as above, so the default values of 0 are never applied to the
        // views.
        if ((dirtyFlags & 10) != 0) {
            this.mboundView1.setVisibility(boundView1Value);
            this.mboundView3.setVisibility(boundView3Value);
        }
        // Only the full pass attaches the listeners. Later setActivity calls need no reattach,
        // because the listeners read the activity at click time.
        if ((dirtyFlags & 8) != 0) {
            this.mboundView2.setOnClickListener(this.mCallback1);
            this.mboundView4.setOnClickListener(this.mCallback2);
        }
        // Mask 12 is the view model bit 4 plus the full pass bit 8. Because 8 & 12 = 8, the first
        // pass calls bindNativeAd even while the view model is still null.
        if ((dirtyFlags & 12) != 0) {
            BindingAdapters.bindNativeAd(this.mboundView5, viewModel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true right after construction, while the flags still hold -1, before
            // invalidateAll replaces them.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR is enough: every mask that executeBindings tests (10, 8
            // and 12) contains bit 8, so this one bit redraws everything.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (localFieldCount is 0), so field changes never trigger a
        // rebind.
        return false;
    }
}
