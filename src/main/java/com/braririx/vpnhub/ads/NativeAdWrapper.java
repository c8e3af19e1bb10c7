/*
 * Holds a loaded native ad with its arrival index and a mutable view count; NativeAdManager lowers
 * the count in removeAd and compares the index with its own counter.
 */
package com.braririx.vpnhub.ads;

import java.util.Objects;

public final class NativeAdWrapper {
    private int countView;

    private final com.google.android.gms.ads.nativead.NativeAd nativeAd;

    private final int index;

    public NativeAdWrapper(int countView, com.google.android.gms.ads.nativead.NativeAd nativeAd, int index) {
        this.countView = countView;
        this.nativeAd = nativeAd;
        this.index = index;
    }

    public final int getCountView() {
        return countView;
    }

    public final void setCountView(int countView) {
        this.countView = countView;
    }

    public final int getIndex() {
        return index;
    }

    public final com.google.android.gms.ads.nativead.NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two wrappers for the same ad and index are equal only while their counts match, and the
        // hash changes after setCountView.
        if ((obj instanceof NativeAdWrapper) && countView == ((NativeAdWrapper) obj).countView && Objects.equals(nativeAd, ((NativeAdWrapper) obj).nativeAd) && index == ((NativeAdWrapper) obj).index) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, count 1, a null ad and index 4 give (31 + 0) * 31 + 4 = 965.
        int result = countView * 31;
        com.google.android.gms.ads.nativead.NativeAd ad = nativeAd;
        return ((result + (ad != null ? ad.hashCode() : 0)) * 31) + index;
    }

    @Override
    public String toString() {
        return "NativeAdWrapper(countView=" + countView + ", nativeAd=" + nativeAd + ", index=" + index + ")";
    }
}
