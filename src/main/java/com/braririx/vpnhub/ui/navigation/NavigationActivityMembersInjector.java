package com.braririx.vpnhub.ui.navigation;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setter used by the injector; the field must be visible from this package.
 */
public final class NavigationActivityMembersInjector {
  /**
   * Sets the value of the {@link NavigationActivity#dataRepository} field.
   */
  public static void injectRepository(NavigationActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }
}
