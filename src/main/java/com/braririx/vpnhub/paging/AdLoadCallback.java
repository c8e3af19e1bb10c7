/*
 * Receives the result of a native ad load started by one LoadPageTask and completes that task's
 * page delivery. On failure the page is published with a null ad slot. On success it is published
 * with the ad, unless the data source has been invalidated, in which case the ad is destroyed.
 * Each publishing path then posts LOADED to the source's networkState.
 */
package com.braririx.vpnhub.paging;

import com.braririx.vpnhub.ads.NativeAdListener;
import com.braririx.vpnhub.model.Status;

import com.google.android.gms.ads.nativead.NativeAd;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadCallback implements NativeAdListener {

    /**
     * Carries the page slice, page index and callbacks that loadPage captured, so delivery can
     * resume after the asynchronous ad load.
     */
    final LoadPageTask loadPageTask;

    AdLoadCallback(LoadPageTask loadPageTask) {
        this.loadPageTask = loadPageTask;
    }

    @Override
    public void onNativeFailed() {
        ScreenSaverDataSource screenSaverDataSource = loadPageTask.dataSource;
        // The failed load still delivers the page, so paging goes on with a null entry where the
        // ad would be.
        screenSaverDataSource.publishAdPage(null, loadPageTask.list, loadPageTask.pageIndex, loadPageTask.callback, loadPageTask.initialCallback);
        loadPageTask.dataSource.getNetworkState().postValue(Status.LOADED);
    }

    @Override
    public void onNativeLoaded(NativeAd nativeAd) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        // A source that has been invalidated gets nothing. The ad is destroyed, and the
        // page and networkState are left untouched.
        if (ScreenSaverDataSource.isInvalidated(loadPageTask.dataSource)) {
            nativeAd.destroy();
            return;
        }
        ScreenSaverDataSource screenSaverDataSource = loadPageTask.dataSource;
        screenSaverDataSource.publishAdPage(nativeAd, loadPageTask.list, loadPageTask.pageIndex, loadPageTask.callback, loadPageTask.initialCallback);
        loadPageTask.dataSource.getNetworkState().postValue(Status.LOADED);
    }
}
