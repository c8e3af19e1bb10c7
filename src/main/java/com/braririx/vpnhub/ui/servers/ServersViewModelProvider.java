package com.braririx.vpnhub.ui.servers;

import com.braririx.vpnhub.repository.ProxyRepository;

import javax.inject.Provider;

/**
 * javax.inject Provider that builds a new ServersViewModel on each get call.
 */
public final class ServersViewModelProvider implements Provider<ServersViewModel> {
  private final Provider<ProxyRepository> repositoryProvider;

  public ServersViewModelProvider(Provider<ProxyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ServersViewModel get() {
    // The repository is fetched per call, and every call returns a separate instance.
    return new ServersViewModel(repositoryProvider.get());
  }

  /**
   * Static factory that returns the same as calling the constructor.
   */
  public static ServersViewModelProvider create(
      Provider<ProxyRepository> repositoryProvider) {
    return new ServersViewModelProvider(repositoryProvider);
  }
}
