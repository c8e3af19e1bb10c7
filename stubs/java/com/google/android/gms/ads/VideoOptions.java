// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK). Plain stand-in for an
// ad service that is not rebuilt: the stand-in ads hold no video, so the options change nothing.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
