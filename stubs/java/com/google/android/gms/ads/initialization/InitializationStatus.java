// Stand-in for the Google Mobile Ads SDK's InitializationStatus (handed to the init listener; the
// project reads nothing from it). Plain stand-in for an ad service that is not rebuilt.
package com.google.android.gms.ads.initialization;

/**
 * Unlike the SDK's interface, there is no getAdapterStatusMap.
 */
public interface InitializationStatus {
}
