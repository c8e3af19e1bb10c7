package com.braririx.vpnhub.ui.congrat;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setter used by the injector; the field must be visible from this package.
 */
public final class CongratActivityMembersInjector {
  /**
   * Sets the value of the {@link CongratActivity#dataRepository} field.
   */
  public static void injectRepository(CongratActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }
}
