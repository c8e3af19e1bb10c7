package com.braririx.vpnhub.paging;

import androidx.lifecycle.r;

import com.braririx.vpnhub.repository.ProxyRepository;

import i.y.d.i_2;

import java.util.concurrent.ExecutorService;

/**
 * Every a() call builds a new ScreenSaverDataSource, so state held by an earlier source (items,
 * retry, invalidation) never carries over.
 */
public final class ScreenSaverDataSourceFactory extends d.q.d_2.a<Integer, Object> {

    private final ProxyRepository repository;
    private final ExecutorService executor;
    private String link;
    private ScreenSaverDataSource dataSource;
    private final r<ScreenSaverDataSource> sourceLiveData;

    public ScreenSaverDataSourceFactory(ProxyRepository dataRepository,
                                        ExecutorService executor,
                                        String link) {
        i_2.e(dataRepository, "dataRepository");
        i_2.e(executor, "executor");
        i_2.e(link, "link");
        this.repository = dataRepository;
        this.executor = executor;
        this.link = link;
        this.sourceLiveData = new r<>();
    }

    @Override
    public d.q.d_2<Integer, Object> a() {
        // The latest source replaces the stored one and goes to sourceLiveData, so holders of
        // getSourceLiveData reach the current source.
        dataSource = new ScreenSaverDataSource(repository, executor, link);
        sourceLiveData.k(dataSource);
        return dataSource;
    }

    public final r<ScreenSaverDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
