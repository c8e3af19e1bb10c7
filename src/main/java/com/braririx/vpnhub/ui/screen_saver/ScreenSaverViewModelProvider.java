package com.braririx.vpnhub.ui.screen_saver;

import com.braririx.vpnhub.repository.ProxyRepository;

import javax.inject.Provider;

/**
 * javax.inject Provider that builds a new ScreenSaverViewModel on each get call.
 */
public final class ScreenSaverViewModelProvider implements Provider<ScreenSaverViewModel> {
  private final Provider<ProxyRepository> repositoryProvider;

  public ScreenSaverViewModelProvider(Provider<ProxyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScreenSaverViewModel get() {
    // Each call asks repositoryProvider for a repository and returns a new view model.
    return new ScreenSaverViewModel(repositoryProvider.get());
  }

  /**
   * Static factory that returns the same as calling the constructor.
   */
  public static ScreenSaverViewModelProvider create(
      Provider<ProxyRepository> repositoryProvider) {
    return new ScreenSaverViewModelProvider(repositoryProvider);
  }
}
