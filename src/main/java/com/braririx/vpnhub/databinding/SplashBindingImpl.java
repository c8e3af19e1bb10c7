/*
 * Each of the five splash variables has a setter that stores the value, ORs in its dirty bit and
 * requests a rebind. executeBindings then reads and clears the bits and updates only the views
 * whose masks match. state selects one of three panels by exact value. timeLeft becomes the text
 * of statusLabel, statusText the text of view 4, and nativeAdModel goes to
 * BindingAdapters.bindNativeAd for view 7. The single click callback, on icon, reaches the
 * activity's skipToNavigation when an activity is set.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braririx.vpnhub.R;
import com.braririx.vpnhub.binding.callback.BindingClickListener;

/**
 * Splash binding. The state value picks which of three panels is visible, statusText and timeLeft
 * fill two text views, and nativeAdModel feeds the ad container. Icon clicks go to the activity.
 */
public class SplashBindingImpl extends SplashBinding implements BindingClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        // The R.id lookups for lav, cpb, ivProxyBg and tvTimer fill slots 8 to 11, which is why
        // the array built in the constructor has 12 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lav, 8);
        sViewsWithIds.put(R.id.cpb, 9);
        sViewsWithIds.put(R.id.ivProxyBg, 10);
        sViewsWithIds.put(R.id.tvTimer, 11);
    }

    public SplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 9 is cpb, 6 is icon, 10 is ivProxyBg, 8 is lav, 3 is statusLabel and 11 is
        // tvTimer. Of these, only icon and statusLabel get setTag(null) below.
        super(bindingComponent, root, 0
                , (com.braririx.vpnhub.view.CircleProgressBar) bindings[9]
                , (android.widget.ImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
                , (com.airbnb.lottie.LottieAnimationView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.TextView) bindings[11]
        );
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        // Called last so the rebind it asks for sees every view and the callback already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-refresh bit. The per-variable bits are statusText 0x1, timeLeft
            // 0x2, activity 0x4, state 0x8 and nativeAdModel 0x10.
            mDirtyFlags = 0x20L;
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
    public void setNativeAdModel(@Nullable com.braririx.vpnhub.ads.NativeAdModel nativeAdModel) {
        // Bit 0x10 is tested only by mask 0x30, so a new ad model rebinds view 7 and nothing else.
        this.mNativeAdModel = nativeAdModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable com.braririx.vpnhub.ui.splash.SplashActivity Activity) {
        // Clicks read mActivity directly, so the new activity takes effect on the next click
        // without waiting for a rebind.
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setTimeLeft(@Nullable java.lang.Integer TimeLeft) {
        // Bit 0x2 falls only in mask 0x22, so just statusLabel's text is recomputed.
        this.mTimeLeft = TimeLeft;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable String statusText) {
        // Bit 0x1 falls only in mask 0x21, so just view 4's text is updated.
        this.mStatusText = statusText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable Integer state) {
        // Bit 0x8 falls in mask 0x28, so all three panel visibilities are recomputed together.
        this.mState = state;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because there is only one callback. With no activity set, the
        // click does nothing instead of throwing.
        com.braririx.vpnhub.ui.splash.SplashActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.skipToNavigation();
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // keeps its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusText = mStatusText;
        java.lang.String mTimeLeftToString = null;
        com.braririx.vpnhub.ads.NativeAdModel nativeAdModel = mNativeAdModel;
        java.lang.Integer timeLeft = mTimeLeft;
        boolean stateIs3 = false;
        java.lang.Integer state = mState;
        boolean stateIs1 = false;
        int stateIs3ViewVISIBLEViewINVISIBLE = 0;
        boolean stateIs2 = false;
        int stateIs1ViewVISIBLEViewINVISIBLE = 0;
        int stateIs2ViewVISIBLEViewINVISIBLE = 0;

        // read timeLeft.toString()
        if ((dirtyFlags & 0x22L) != 0) {

                // For example, timeLeft 5 becomes "5". A null timeLeft leaves the string null, and
                // that null is what statusLabel receives.
                if (timeLeft != null) {
                    mTimeLeftToString = timeLeft.toString();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // safeUnbox maps a null state to 0, which matches none of 1, 2 or 3, so all three
            // panels go INVISIBLE. State 2 makes panel 2 VISIBLE and the other two INVISIBLE. Any
            // value outside 1 to 3 behaves like null.
            int stateValue = androidx.databinding.ViewDataBinding.safeUnbox(state);
            stateIs3 = stateValue == 3;
            stateIs1 = stateValue == 1;
            stateIs2 = stateValue == 2;
            if((dirtyFlags & 0x28L) != 0) {
                if(stateIs3) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(stateIs1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x28L) != 0) {
                if(stateIs2) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            stateIs2ViewVISIBLEViewINVISIBLE = ((stateIs2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            stateIs1ViewVISIBLEViewINVISIBLE = ((stateIs1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            stateIs3ViewVISIBLEViewINVISIBLE = ((stateIs3) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // The icon listener is attached only on a full refresh, once per invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            this.icon.setOnClickListener(mCallback1);
        }
        // All three panels are set in one step, so at most one of them is visible for any state.
        // INVISIBLE keeps their space in the layout.
        if ((dirtyFlags & 0x28L) != 0) {
            this.mboundView1.setVisibility(stateIs1ViewVISIBLEViewINVISIBLE);
            this.mboundView2.setVisibility(stateIs2ViewVISIBLEViewINVISIBLE);
            this.mboundView5.setVisibility(stateIs3ViewVISIBLEViewINVISIBLE);
        }
        // statusText reaches view 4 unchanged. TextViewBindingAdapter.setText skips the call when
        // the shown text already matches.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, statusText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Mask 0x30 is nativeAdModel (0x10) plus full refresh (0x20). A null one is passed to
            // bindNativeAd as it is.
            com.braririx.vpnhub.binding.BindingAdapters.bindNativeAd(this.mboundView7, nativeAdModel);
        }
        // statusLabel receives timeLeft's string here, while statusText went to view 4 above.
        if ((dirtyFlags & 0x22L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, mTimeLeftToString);
        }
    }
}
