package com.braririx.vpnhub.ui.splash;

import androidx.lifecycle.ViewModelProvider;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Static setters used by the injector; both fields must be non-private and visible from this
 * package.
 */
public final class SplashActivityMembersInjector {
  /**
   * Sets the value of the {@link SplashActivity#dataRepository} field.
   */
  public static void injectRepository(SplashActivity instance, ProxyRepository repository) {
    instance.dataRepository = repository;
  }

  /**
   * Sets the value of the {@link SplashActivity#viewModelFactory} field.
   */
  public static void injectViewModelFactory(SplashActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
