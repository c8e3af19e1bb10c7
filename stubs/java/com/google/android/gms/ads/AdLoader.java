// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt: each loadAd is answered on the main looper with a plain native ad named
// after the ad unit, without network; it never fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {

    private final String adUnitId;

    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(new NativeAd(adUnitId));
            }
        });
    }

    public static final class Builder {

        private final String adUnitId;

        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /** A stand-in load never fails, so the listener is never called. */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        /**
         * The options are ignored here, unlike the SDK, which applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
