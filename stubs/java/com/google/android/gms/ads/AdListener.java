// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt.
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists here.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
