/*
 * Copies R.id values into public int constants under the names used elsewhere, so code outside the
 * bindings has one fixed name per view. The class holds only constants, and the private
 * constructor stops it from being instantiated.
 */
package com.braririx.vpnhub;

/**
 * View ids looked up by code outside the data bindings: the native-ad block, the wallpaper rows and
 * the ad animation.
 */
public final class ViewIds {
    public static final int adView = R.id.nativeAdView;
    /**
     * headline and body point at ids with other names (title, text), so callers must use these
     * constant names, not the id names.
     */
    public static final int headline = R.id.title;
    public static final int body = R.id.text;
    public static final int callToAction = R.id.cta;
    public static final int icon = R.id.icon;
    public static final int media = R.id.media;
    public static final int lottieView = R.id.lottieView;
    public static final int cardView1 = R.id.cardView1;
    public static final int cardView2 = R.id.cardView2;
    public static final int cardView3 = R.id.cardView3;
    public static final int preview1 = R.id.preview1;
    public static final int preview2 = R.id.preview2;
    public static final int preview3 = R.id.preview3;

    private ViewIds() {
    }
}
