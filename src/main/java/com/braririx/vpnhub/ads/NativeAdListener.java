package com.braririx.vpnhub.ads;

public interface NativeAdListener {

    /**
     * Empty default bodies, so implementers override only the methods they need.
     */
    default void onNativeFailed() {}

    default void onNativeLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {}
}
