package com.braririx.vpnhub.ads;

public interface InterstitialListener {

    /**
     * Empty static bodies that implementers can delegate to for methods they ignore.
     */
    final class DefaultImpls {
        public static void onAdDismissed(InterstitialListener interstitialListener) {
        }

        public static void onAdReady(InterstitialListener interstitialListener) {
        }

        public static void onAdResumed(InterstitialListener interstitialListener) {
        }

        public static void onAdSkipped(InterstitialListener interstitialListener) {
        }
    }

    void onAdDismissed();

    void onAdResumed();

    void onAdReady();

    void onAdSkipped();
}
