/*
 * Callback that TrafficMonitor calls with transmit and receive rates per sample.
 */
package com.braririx.vpnhub.traffic;

public interface TrafficListener {
    void onTrafficUpdate(double txByte,double rxByte);
}
