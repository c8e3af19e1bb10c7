/*
 * Abstract binding for the splash layout. It exposes four views the subclass finds: a circle
 * progress bar, an icon, a status label and a timer. It also holds five variables (nativeAdModel,
 * state, activity, timeLeft and statusText), whose setters SplashBindingImpl implements. Only
 * nativeAdModel and state have getters here, and each returns whatever its setter last stored.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SplashBinding extends ViewDataBinding {
    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.braririx.vpnhub.view.CircleProgressBar cpb, android.widget.ImageView icon, androidx.appcompat.widget.AppCompatImageView ivProxyBg, com.airbnb.lottie.LottieAnimationView lav, androidx.appcompat.widget.AppCompatTextView statusLabel, android.widget.TextView tvTimer) {
            super(_bindingComponent, _root, _localFieldCount);
        this.cpb = cpb;
        this.icon = icon;
        this.statusLabel = statusLabel;
        this.tvTimer = tvTimer;
    }
    /**
     * These view fields are final and assigned once in the constructor from the subclass's mapped
     * array.
     */
    @NonNull
    public final com.braririx.vpnhub.view.CircleProgressBar cpb;
    @NonNull
    public final android.widget.ImageView icon;
    /**
     * Returns the last value passed to setNativeAdModel, or null until one is set.
     */
    public com.braririx.vpnhub.ads.NativeAdModel getNativeAdModel() {
        return mNativeAdModel;
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView statusLabel;
    @NonNull
    public final android.widget.TextView tvTimer;
    /**
     * Returns the stored state, which is null until setState stores one. The implementation treats
     * null as 0, a value that shows none of its three panels.
     */
    public java.lang.Integer getState() {
        return mState;
    }

    public abstract void setNativeAdModel(@Nullable com.braririx.vpnhub.ads.NativeAdModel nativeAdModel);
    protected com.braririx.vpnhub.ads.NativeAdModel mNativeAdModel;
    protected java.lang.Integer mState;
    protected com.braririx.vpnhub.ui.splash.SplashActivity mActivity;
    protected java.lang.Integer mTimeLeft;
    protected java.lang.String mStatusText;
    public abstract void setActivity(@Nullable com.braririx.vpnhub.ui.splash.SplashActivity Activity);
    public abstract void setTimeLeft(@Nullable java.lang.Integer TimeLeft);
    public abstract void setStatusText(@Nullable java.lang.String StatusText);
    public abstract void setState(@Nullable java.lang.Integer State);
}
