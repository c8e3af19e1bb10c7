/*
 * Built by loadInitial's error path from the failed call's params and callback, and stored as the
 * source's pending retry. The constructor checks that both are non-null.
 */
package com.braririx.vpnhub.paging;

import androidx.paging.PageKeyedDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class RetryRequest {

    public RetryRequest(PageKeyedDataSource.LoadInitialParams<Integer> params, PageKeyedDataSource.LoadInitialCallback<Integer, Object> fcb) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(fcb, "callback");
    }
}
