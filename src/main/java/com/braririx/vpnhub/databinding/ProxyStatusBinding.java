/*
 * Abstract binding for a proxy status layout. It exposes the status text view as proxyStatus and
 * declares the connected, elapsed and caption values that ProxyStatusBindingImpl reads when it
 * rebinds.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProxyStatusBinding extends ViewDataBinding {
    protected ProxyStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.braririx.vpnhub.view.CircleProgressBar cpb, androidx.appcompat.widget.AppCompatImageView ivProxyBg, com.airbnb.lottie.LottieAnimationView lav, androidx.appcompat.widget.AppCompatTextView proxyStatus) {
            super(_bindingComponent, _root, _localFieldCount);
        this.proxyStatus = proxyStatus;
    }
    protected java.lang.Boolean mConnected;
    /**
     * Final and assigned once in the constructor from the view the subclass maps.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView proxyStatus;
    protected java.lang.Integer mElapsed;
    protected java.lang.String mCaption;
}
