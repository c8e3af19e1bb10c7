/*
 * Supplies ScreenSaverDataSource instances to the paging library, all sharing one repository,
 * executor and link. Each create() replaces the remembered source and posts it to sourceLiveData,
 * so observers can follow the current source's networkState and initialState across invalidations.
 */
package com.braririx.vpnhub.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.braririx.vpnhub.repository.ProxyRepository;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

/**
 * Every create() call builds a new ScreenSaverDataSource, so state held by an earlier source (items,
 * retry, invalidation) never carries over.
 */
public final class ScreenSaverDataSourceFactory extends DataSource.Factory<Integer, Object> {

    private final ProxyRepository repository;
    private final ExecutorService executor;
    private String link;
    /**
     * Always the most recently created source. Earlier ones are no longer referenced here.
     */
    private ScreenSaverDataSource dataSource;
    private final MutableLiveData<ScreenSaverDataSource> sourceLiveData;

    public ScreenSaverDataSourceFactory(ProxyRepository dataRepository,
                                        ExecutorService executor,
                                        String link) {
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(link, "link");
        this.repository = dataRepository;
        this.executor = executor;
        this.link = link;
        this.sourceLiveData = new MutableLiveData<>();
    }

    @Override
    public DataSource<Integer, Object> create() {
        dataSource = new ScreenSaverDataSource(repository, executor, link);
        // postValue delivers later on the main thread. If create() runs twice before that
        // delivery, observers see only the newer source.
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }

    public final MutableLiveData<ScreenSaverDataSource> getSourceLiveData() {
        return sourceLiveData;
    }
}
