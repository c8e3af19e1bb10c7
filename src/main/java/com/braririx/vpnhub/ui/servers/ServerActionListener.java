package com.braririx.vpnhub.ui.servers;

/**
 * Receives the expand toggle of a country row and the pick of a country or server row.
 */
public interface ServerActionListener {
    void onCountryToggled(int groupPosition, boolean isExpanded);

    void onServerSelected(int groupPosition, int childPosition);

}
