package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.ads.NativeAdListener;

import i.y.d.i_2;

/**
 * Finishes the deferred page from LoadPageTask whatever the ad outcome, then sets networkState to
 * 3 as the direct path in loadPage does.
 */
public final class AdLoadCallback implements NativeAdListener {

    final LoadPageTask loadPageTask;

    AdLoadCallback(LoadPageTask loadPageTask) {
        this.loadPageTask = loadPageTask;
    }

    @Override
    public void onNativeFailed() {
        ScreenSaverDataSource screenSaverDataSource = loadPageTask.dataSource;
        screenSaverDataSource.publishAdPage(null, loadPageTask.list, loadPageTask.pageIndex, loadPageTask.callback, loadPageTask.initialCallback);
        loadPageTask.dataSource.getNetworkState().k(3);
    }

    @Override
    public void onNativeLoaded(com.google.android.gms.ads.nativead.b nativeAd) {
        i_2.e(nativeAd, "nativeAd");
        // A source that has been invalidated gets nothing. The ad has a() called on it, and the
        // page and networkState are left untouched.
        if (ScreenSaverDataSource.isInvalidated(loadPageTask.dataSource)) {
            nativeAd.a();
            return;
        }
        ScreenSaverDataSource screenSaverDataSource = loadPageTask.dataSource;
        screenSaverDataSource.publishAdPage(nativeAd, loadPageTask.list, loadPageTask.pageIndex, loadPageTask.callback, loadPageTask.initialCallback);
        loadPageTask.dataSource.getNetworkState().k(3);
    }
}
