// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt: a request carries nothing, the ad unit names the ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Lacks the SDK builder's addKeyword and setContentUrl.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
