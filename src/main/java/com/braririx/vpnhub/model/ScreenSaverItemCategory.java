package com.braririx.vpnhub.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * nameCategory has no setter (it is filled from JSON); only link and realPosition change after construction.
 */
public final class ScreenSaverItemCategory implements Serializable {
    private String nameCategory = "";
    private String link = "";
    /**
     * Stays 0 until setRealPosition is called.
     */
    private int realPosition;

    public final String getLink() {
        return this.link;
    }

    public final String getNameCategory() {
        return this.nameCategory;
    }

    public final int getRealPosition() {
        return this.realPosition;
    }

    public final void setLink(String link) {
        Intrinsics.checkNotNullParameter(link, "<set-?>");
        this.link = link;
    }

    public final void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }
}
