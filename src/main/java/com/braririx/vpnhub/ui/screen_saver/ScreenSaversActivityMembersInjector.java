package com.braririx.vpnhub.ui.screen_saver;

import androidx.lifecycle.ViewModelProvider;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setters used by the injector; both fields must be non-private and visible from this
 * package.
 */
public final class ScreenSaversActivityMembersInjector {
  /**
   * Sets the value of the {@link ScreenSaversActivity#dataRepository} field.
   */
  public static void injectRepository(ScreenSaversActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }

  /**
   * Sets the value of the {@link ScreenSaversActivity#viewModelFactory} field.
   */
  public static void injectViewModelFactory(ScreenSaversActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
