package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.ads.AdHelper;

import d.q.f_2;

import java.util.ArrayList;

/**
 * Runs on the main thread through the handler post in loadPage. It starts a native ad load, and
 * the page is delivered only from AdLoadCallback.
 */
final class LoadPageTask implements Runnable {
    final ScreenSaverDataSource dataSource;
    final ArrayList list;
    final int pageIndex;
    final f_2.a callback;
    final f_2.c_2 initialCallback;

    LoadPageTask(
            ScreenSaverDataSource dataSource,
            ArrayList list,
            int pageIndex,
            f_2.a callback,
            f_2.c_2 initialCallback) {
        this.dataSource = dataSource;
        this.list = list;
        this.pageIndex = pageIndex;
        this.callback = callback;
        this.initialCallback = initialCallback;
    }

    @Override
    public final void run() {
        new AdHelper(false, 1, null).loadNativeAd(ScreenSaverDataSource.getDataRepository(this.dataSource).getContext(), new AdLoadCallback(this));
    }
}
