package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.repository.ProxyRepository;

/**
 * Every get() builds a new FeedViewModel with a repository taken fresh from the provider.
 */
public final class ScreenSaverViewModelFactory implements h.a.a {

    private final h.a.a<ProxyRepository> repositoryProvider;

    public ScreenSaverViewModelFactory(h.a.a<ProxyRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ScreenSaverViewModelFactory create(h.a.a<ProxyRepository> repositoryProvider) {
        return new ScreenSaverViewModelFactory(repositoryProvider);
    }

    @Override
    public FeedViewModel get() {
        return new FeedViewModel(this.repositoryProvider.get());
    }
}
