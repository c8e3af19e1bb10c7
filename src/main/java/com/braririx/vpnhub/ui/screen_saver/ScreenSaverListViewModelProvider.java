package com.braririx.vpnhub.ui.screen_saver;

import com.braririx.vpnhub.repository.ProxyRepository;

import javax.inject.Provider;

/**
 * javax.inject Provider that builds a new ScreenSaverListViewModel on each get call.
 */
public final class ScreenSaverListViewModelProvider implements Provider<ScreenSaverListViewModel> {
  private final Provider<ProxyRepository> repositoryProvider;

  public ScreenSaverListViewModelProvider(Provider<ProxyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScreenSaverListViewModel get() {
    // The repository is fetched from its provider on each call, and every call returns a new,
    // unshared instance.
    return new ScreenSaverListViewModel(repositoryProvider.get());
  }

  /**
   * Static factory that returns the same as calling the constructor.
   */
  public static ScreenSaverListViewModelProvider create(
      Provider<ProxyRepository> repositoryProvider) {
    return new ScreenSaverListViewModelProvider(repositoryProvider);
  }
}
