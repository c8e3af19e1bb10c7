/*
 * Holds a native ad together with a click-disabled flag and an integer type. No setters change
 * these fields, and equality, hashing and text output use all three.
 */
package com.braririx.vpnhub.ads;

import java.util.Objects;

public final class NativeAdModel {
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;

    private boolean isClickDisabled;

    private int type;

    public NativeAdModel(com.google.android.gms.ads.nativead.NativeAd nativeAd, boolean isClickDisabled, int type) {
        this.nativeAd = nativeAd;
        this.isClickDisabled = isClickDisabled;
        this.type = type;
    }

    public final com.google.android.gms.ads.nativead.NativeAd getNativeAd() {
        return nativeAd;
    }

    public final int getType() {
        return type;
    }

    public final boolean isClickDisabled() {
        return isClickDisabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Ads are compared with Objects.equals, so two models whose ads are both null can be
        // equal.
        if ((obj instanceof NativeAdModel) && Objects.equals(nativeAd, ((NativeAdModel) obj).nativeAd)) {
            if (isClickDisabled == ((NativeAdModel) obj).isClickDisabled) {
                if (type == ((NativeAdModel) obj).type) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        com.google.android.gms.ads.nativead.NativeAd ad = nativeAd;
        // Computes ((adHash * 31) + click) * 31 + type, with a null ad as 0 and true as 1; a null
        // ad, clicks disabled and type 2 give (0 + 1) * 31 + 2 = 33.
        int hashCode = (ad != null ? ad.hashCode() : 0) * 31;
        boolean clickDisabled = isClickDisabled;
        int clickHash = clickDisabled ? 1 : 0;
        int result = (hashCode + clickHash) * 31;
        return result + type;
    }

    @Override
    public String toString() {
        return "NativeAdModel(nativeAd=" + nativeAd + ", isClickDisabled=" + isClickDisabled + ", type=" + type + ")";
    }
}
