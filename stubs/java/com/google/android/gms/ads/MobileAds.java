// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt: no network, no real ads. Members are those the project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Reports completion on the main looper, as the SDK does once it is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
