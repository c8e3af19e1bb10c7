// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK). Plain
// stand-in for an ad service that is not rebuilt: load is answered on the main looper without network;
// show opens the full-screen ad screen (AdActivity), which reports the ad shown and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {

    private final String adUnitId;

    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // The context and request are ignored. onAdLoaded is always posted and onAdFailedToLoad
        // never is, whereas in the SDK a load can fail.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdActivity.opening = callback;
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra("adUnitId", adUnitId));
    }
}
