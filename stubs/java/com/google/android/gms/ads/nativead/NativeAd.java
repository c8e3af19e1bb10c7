// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK; abstract there).
// Plain stand-in for an ad service that is not rebuilt: a plain ad whose texts come from its ad unit
// name, with a solid-colour icon and media image.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    private final String headline;

    private final String body;

    private final String callToAction;

    private final Image icon;

    private final MediaContent mediaContent;

    /**
     * Every asset is set here, so no getter returns null. In the SDK, an ad without a body, icon
     * or call to action gives null for it.
     */
    public NativeAd(String adUnitId) {
        headline = "Ad: " + adUnitId;
        body = "Ad unit " + adUnitId;
        callToAction = "Open";
        icon = new Image(new ColorDrawable(0xFF1565C0));
        mediaContent = new MediaContent(new ColorDrawable(0xFF90CAF9));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** A stand-in ad holds no resources to release. */
    public void destroy() {
    }

    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
