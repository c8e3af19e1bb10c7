/*
 * A javax.inject Provider that builds a new FeedViewModel on each get() call, from the repository
 * supplied by the wrapped provider. The static create() only wraps that provider.
 */
package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.repository.ProxyRepository;
import javax.inject.Provider;

public final class ScreenSaverViewModelFactory implements Provider {

    private final Provider<ProxyRepository> repositoryProvider;

    public ScreenSaverViewModelFactory(Provider<ProxyRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ScreenSaverViewModelFactory create(Provider<ProxyRepository> repositoryProvider) {
        return new ScreenSaverViewModelFactory(repositoryProvider);
    }

    @Override
    public FeedViewModel get() {
        // The repository is requested again on every call. Whether it is the same instance depends
        // on the injected provider.
        return new FeedViewModel(this.repositoryProvider.get());
    }
}
