// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt; the stand-in ads never fail to load, so it is only a type here.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
