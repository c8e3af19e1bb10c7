package com.braririx.vpnhub.ui.servers;

/**
 * Receives a server's online toggle and a move of a server from one list position to another.
 */
public interface ServerActionListener {
    void onServerToggled(int position, boolean isOnline);

    void onServerMoved(int fromPosition, int toPosition);

}
