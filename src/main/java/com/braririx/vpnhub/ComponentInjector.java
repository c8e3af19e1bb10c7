/*
 * Stores the given ProxyRepository in the App's dataRepository field, replacing any earlier value.
 */
package com.braririx.vpnhub;

import com.braririx.vpnhub.repository.ProxyRepository;

public final class ComponentInjector {
    public static void injectDataRepository(App app, ProxyRepository dataRepository) {
        app.dataRepository = dataRepository;
    }
}
