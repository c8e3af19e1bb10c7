/*
 * Assigns a ProxyRepository to a VpnService by writing its repository field directly.
 */
package com.braririx.vpnhub.service;

import com.braririx.vpnhub.repository.ProxyRepository;

public final class ServiceListenerBinder {
    public static void attachListener(VpnService service, ProxyRepository repository) {
        service.repository = repository;
    }
}
