/*
 * A Runnable that loadPage posts to the main-looper Handler when a full page should carry an ad.
 * When run, it starts a native ad load with the repository's context, and passes itself to an
 * AdLoadCallback that later publishes the stored page. Its fields freeze the arguments of the
 * loadPage call so they outlive that call.
 */
package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.ads.AdHelper;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;

final class LoadPageTask implements Runnable {
    final ScreenSaverDataSource dataSource;
    /**
     * The sliced page rows, which deliverPage later changes by inserting the ad entry.
     */
    final ArrayList list;
    final int pageIndex;
    /**
     * Exactly one of callback and initialCallback is non-null, depending on whether loadAfter or
     * loadInitial started the load.
     */
    final PageKeyedDataSource.LoadCallback callback;
    final PageKeyedDataSource.LoadInitialCallback initialCallback;

    LoadPageTask(
            ScreenSaverDataSource dataSource,
            ArrayList list,
            int pageIndex,
            PageKeyedDataSource.LoadCallback callback,
            PageKeyedDataSource.LoadInitialCallback initialCallback) {
        this.dataSource = dataSource;
        this.list = list;
        this.pageIndex = pageIndex;
        this.callback = callback;
        this.initialCallback = initialCallback;
    }

    @Override
    public final void run() {
        new AdHelper(false).loadNative(ScreenSaverDataSource.getDataRepository(this.dataSource).getContext(), new AdLoadCallback(this));
    }
}
