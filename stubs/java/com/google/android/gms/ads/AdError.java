// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK). Plain stand-in for an ad
// service that is not rebuilt; the stand-in ads never fail, so it is only a type here.
package com.google.android.gms.ads;

/**
 * It lacks getCode, getMessage and getDomain.
 */
public class AdError {
}
