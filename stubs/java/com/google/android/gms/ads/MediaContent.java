// Stand-in for com.google.android.gms.ads.MediaContent (Google Mobile Ads SDK). Plain stand-in for an
// ad service that is not rebuilt: the media of a stand-in ad is one solid image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {

    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
