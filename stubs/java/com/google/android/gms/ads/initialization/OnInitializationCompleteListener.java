// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener. Plain stand-in for an ad
// service that is not rebuilt.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
