package com.braririx.vpnhub.ui.relaunch;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setter used by the injector; the field must be visible from this package.
 */
public final class RelaunchActivityMembersInjector {
  /**
   * Sets the value of the {@link RelaunchActivity#dataRepository} field.
   */
  public static void injectRepository(RelaunchActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }
}
