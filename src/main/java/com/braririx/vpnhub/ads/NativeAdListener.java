package com.braririx.vpnhub.ads;

public interface NativeAdListener {

    /**
     * Empty static bodies that implementers can delegate to.
     */
    final class DefaultImpls {
        public static void onNativeFailed(NativeAdListener nativeAdListener) {
        }

        public static void onNativeLoaded(NativeAdListener nativeAdListener, com.google.android.gms.ads.nativead.b nativeAd) {
        }
    }

    void onNativeFailed();

    void onNativeLoaded(com.google.android.gms.ads.nativead.b nativeAd);
}
