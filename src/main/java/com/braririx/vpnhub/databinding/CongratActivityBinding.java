/*
 * Abstract data binding for the congrat screen. It holds the congrat Lottie view and the three
 * bound variables (activity, native ad model and an Integer state). The subclass implements the
 * setters so that each one stores its value and schedules a rebind, while the getters here only
 * read the stored fields.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.ui.congrat.CongratActivity;

public abstract class CongratActivityBinding extends ViewDataBinding {
    /**
     * Filled from the subclass's bindings array (slot 6, the lavCongrat id) and fixed for the life
     * of the binding.
     */
    public final LottieAnimationView congratAnimation;

    protected CongratActivity activity;
    protected NativeAdModel viewModel;
    /**
     * Stays null until setState is called; the subclass reads it through safeUnbox before comparing.
     */
    protected Integer state;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. CongratBindingImpl passes 0 because it
     * binds no observable fields.
     */
    protected CongratActivityBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView buttonAnimation, LottieAnimationView congratAnimation) {
        super(bindingComponent, root, localFieldCount);
        this.congratAnimation = congratAnimation;
    }

    public abstract void setActivity(CongratActivity activity);

    public NativeAdModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(NativeAdModel viewModel);

    public Integer getState() {
        return state;
    }

    public abstract void setState(Integer state);
}
