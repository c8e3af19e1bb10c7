// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK). Plain
// stand-in for an ad service that is not rebuilt.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, there is no onAdClicked or onAdImpression here.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
