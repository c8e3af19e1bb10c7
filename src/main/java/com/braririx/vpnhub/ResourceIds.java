/*
 * Holds a one-element array containing the divider_color attribute resource id.
 */
package com.braririx.vpnhub;

public final class ResourceIds {

    public static final int[] ids = new int[]{R.attr.divider_color};
}
