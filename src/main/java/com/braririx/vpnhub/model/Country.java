/*
 * Holds one country's name, locale, city array and server list, plus expanded and selected flags
 * that can be changed after construction. Name, locale and cities are fixed once built. The server
 * list can be replaced through setServers. The second constructor fills in defaults for cities,
 * the flags and servers, then delegates to the first.
 */
package com.braririx.vpnhub.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class Country {
    private final String name;
    private final String locale;
    private final City[] cities;
    private boolean isExpanded;
    private boolean isSelected;
    private ArrayList<Server> servers;

    public Country(String name, String locale, City[] cities, boolean isExpanded, boolean isSelected, ArrayList<Server> servers) {
        // Name, locale, cities and servers must be non-null; the two flags take any value.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(cities, "cities");
        Intrinsics.checkNotNullParameter(servers, "servers");
        this.name = name;
        this.locale = locale;
        this.cities = cities;
        this.isExpanded = isExpanded;
        this.isSelected = isSelected;
        this.servers = servers;
    }

    // Default-arguments constructor: set bits in mask select the default values
    public Country(String name, String locale, City[] cities, boolean isExpanded, boolean isSelected, ArrayList servers, int mask, DefaultConstructorMarker marker) {
        // Bits 4, 8, 0x10 and 0x20 map to cities, isExpanded, isSelected and servers; name and
        // locale have no default. For example, mask 0x28 gives isExpanded true and a new empty
        // server list, and keeps the other arguments.
        this(name, locale, (mask & 4) != 0 ? new City[0] : cities, (mask & 8) != 0 ? true : isExpanded, (mask & 0x10) != 0 ? false : isSelected, (mask & 0x20) != 0 ? new ArrayList() : servers);
    }

    /**
     * Returns the stored array itself, so writes to its elements show up in this Country.
     */
    public final City[] getCities() {
        return this.cities;
    }

    public final String getLocale() {
        return this.locale;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<Server> getServers() {
        return this.servers;
    }

    public final boolean isExpanded() {
        return this.isExpanded;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setServers(ArrayList<Server> servers) {
        Intrinsics.checkNotNullParameter(servers, "<set-?>");
        this.servers = servers;
    }
}
