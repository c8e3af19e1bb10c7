package com.braririx.vpnhub.ads;

public interface InterstitialListener {

    /**
     * Empty default bodies, so implementers override only the methods they need.
     */
    default void onAdDismissed() {}

    default void onAdResumed() {}

    default void onAdReady() {}

    default void onAdSkipped() {}
}
