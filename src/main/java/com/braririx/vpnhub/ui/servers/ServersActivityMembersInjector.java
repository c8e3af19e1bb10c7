package com.braririx.vpnhub.ui.servers;

import androidx.lifecycle.ViewModelProvider;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setters used by the injector; both fields must be non-private and visible from this
 * package.
 */
public final class ServersActivityMembersInjector {
  /**
   * Sets the value of the {@link ServersActivity#dataRepository} field.
   */
  public static void injectRepository(ServersActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }

  /**
   * Sets the value of the {@link ServersActivity#viewModelFactory} field.
   */
  public static void injectViewModelFactory(ServersActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
