/*
 * Serializable holder for a list of ScreenSaverItem; the list starts empty rather than null, and
 * setArray rejects null.
 */
package com.braririx.vpnhub.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScreenSaverItemsResponse implements Serializable {
    private ArrayList<ScreenSaverItem> array = new ArrayList<>();

    public final ArrayList<ScreenSaverItem> getArray() {
        return this.array;
    }

    public final void setArray(ArrayList<ScreenSaverItem> array) {
        Intrinsics.checkNotNullParameter(array, "<set-?>");
        this.array = array;
    }
}
