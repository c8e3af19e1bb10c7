/*
 * Page-keyed source for a feed of screen saver items with native ads mixed in. loadInitial fetches
 * every item once, groups them into rows of three in pageItems, and delivers page 0. loadAfter
 * serves the page named by its key. loadPage slices four rows per page. When the repository
 * reports native status and the page is full, it defers delivery through LoadPageTask and
 * AdLoadCallback so an ad can be inserted. Otherwise it delivers at once with a null ad slot.
 * networkState and initialState report progress. invalidate cancels the fetch and sets the flag
 * that stops late ads from being published.
 */
package com.braririx.vpnhub.paging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.braririx.vpnhub.model.ScreenSaverItem;
import com.braririx.vpnhub.model.Status;
import com.braririx.vpnhub.repository.ProxyRepository;

import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ScreenSaverDataSource extends PageKeyedDataSource<Integer, Object> {

    private static final String TAG = "b";
    private final ProxyRepository dataRepository;
    private final ExecutorService executor;
    private final MutableLiveData<Integer> networkState;
    private final MutableLiveData<Integer> initialState;
    /**
     * The argument passed to loadScreenSaverItems.
     */
    private String link;
    /**
     * Each element is a ScreenSaverItem[3] row. It is filled by the loadInitial subscriber and
     * read by sliceItems for every page.
     */
    private final ArrayList<Object> pageItems;
    /**
     * Set by invalidate and read through isInvalidated by AdLoadCallback once an ad arrives.
     */
    private boolean invalidated;
    private RetryRequest pendingRetry;
    private final Handler handler;
    /**
     * Holds the initial fetch subscription so that invalidate can cancel it.
     */
    private final CompositeDisposable disposables;

    public ScreenSaverDataSource(ProxyRepository dataRepository,
                                 ExecutorService executor,
                                 String link) {
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(executor, "executor");
        Intrinsics.checkNotNullParameter(link, "link");
        this.dataRepository = dataRepository;
        this.executor = executor;
        this.link = link;
        this.initialState = new MutableLiveData<>();
        this.networkState = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
        this.pageItems = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Example with 10 rows: page 1 slices rows 4 to 7, a size of 4, so it takes the ad path when
     * native status is on. Page 2 yields rows 8 and 9 and is delivered at once.
     */
    private void loadPage(int page, LoadCallback<Integer, Object> after,
                          LoadInitialCallback<Integer, Object> initial) {
        ArrayList<Object> result = sliceItems(page);
        // A full page gets a native ad loaded on the main thread before it is delivered
        if (dataRepository.hasNativeStatus()) {
            if (result.size() == 4) {
                handler.post(new LoadPageTask(this, result, page, after, initial));
                return;
            }
        }
        // On this direct path LOADED is posted before delivery. On the ad path AdLoadCallback
        // posts it after delivery.
        networkState.postValue(Status.LOADED);
        deliverPage(null, result, page, after, initial);
    }

    /**
     * Example with 10 rows: page 2 gives start 8 and end min(12, 10) = 10, so rows 8 and 9. On
     * page 3 the start of 12 is past the end and subList throws. The exception is caught and an
     * empty list comes back, which deliverPage treats as the end of data.
     */
    private ArrayList<Object> sliceItems(int pageIndex) {
        int pageSize = 4;
        int startIndex = pageIndex * pageSize;
        int endIndex = startIndex + pageSize;
        ArrayList<Object> page = new ArrayList();
        try {
            // The rows are copied out of the subList view, so inserting the ad later does not
            // change pageItems.
            page.addAll(this.pageItems.subList(startIndex, Math.min(endIndex, this.pageItems.size())));
        } catch (Exception e) {
        }
        return page;
    }

    /**
     * Entry point for AdLoadCallback. Protected members are visible within the package, which is
     * how it reaches this method.
     */
    protected void publishAdPage(NativeAd nativeAd, ArrayList<Object> result,
                                 int pageIndex, LoadCallback<Integer, Object> after,
                                 LoadInitialCallback<Integer, Object> initial) {
        deliverPage(nativeAd, result, pageIndex, after, initial);
    }

    private void deliverPage(NativeAd nativeAd,
                             ArrayList<Object> result, int page,
                             LoadCallback<Integer, Object> after,
                             LoadInitialCallback<Integer, Object> initial) {
        // The next key is the following page index. The initial load of page 0 hands out key 1,
        // which returns to loadAfter as params.key.
        int nextPage = page + 1;
        MutableLiveData<Integer> stateLiveData;
        int state;
        if (!result.isEmpty()) {
            // The ad slot goes in the middle of a full page, otherwise at the end
            if (result.size() > 3) {
                // Example: a four-row page becomes row0, row1, ad, row2, row3. A page of 1 to 3
                // rows gets the ad appended instead. When nativeAd is null, the inserted entry is
                // null.
                result.add(2, nativeAd);
            } else {
                result.add(nativeAd);
            }
            stateLiveData = this.initialState;
            state = Status.LOADED;
            // Only one of after and initial is non-null: loadAfter passes after, and the initial load
            // passes initial.
            if (after != null) {
                after.onResult(result, nextPage);
            }
            if (initial != null) {
                // A null previous key tells the paging library there is nothing before page 0.
                initial.onResult(result, null, nextPage);
            }
        } else {
            // With an empty page neither callback is called. initialState becomes LOADED and
            // networkState becomes SUCCESS.
            this.initialState.postValue(Status.LOADED);
            stateLiveData = this.networkState;
            state = Status.SUCCESS;
        }
        stateLiveData.postValue(state);
        Log.e(TAG, "callback.onResult");
    }

    @Override
    public void loadAfter(LoadParams<Integer> params,
                  LoadCallback<Integer, Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Only initialState changes here. networkState keeps its last value until the page is
        // delivered.
        this.initialState.postValue(Status.LOADING);
        Integer num = params.key;
        Intrinsics.checkNotNullExpressionValue(num, "params.key");
        // The key always comes from an earlier deliverPage's nextPage, so it is the next page
        // index.
        loadPage(num, callback, null);
    }

    @Override
    public void loadBefore(LoadParams<Integer> params,
                  LoadCallback<Integer, Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params,
                  LoadInitialCallback<Integer, Object> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Both states go to LOADING before the fetch. The success path clears them through
        // deliverPage and the error path sets them to ERROR_OTHER.
        this.networkState.postValue(Status.LOADING);
        this.initialState.postValue(Status.LOADING);
        Disposable subscription = this.dataRepository.loadScreenSaverItems(this.link).subscribe(new Consumer<List<ScreenSaverItem>>() {
            @Override
            public void accept(List<ScreenSaverItem> t) {
                // Cleared so that a repeated initial load does not append rows after the old ones.
                getPageItems(ScreenSaverDataSource.this).clear();
                // Items are grouped in rows of three
                ScreenSaverItem[] array = new ScreenSaverItem[]{null, null, null};
                Intrinsics.checkNotNullExpressionValue(t, "it");
                int size = t.size();
                for (int index = 0; index < size; index++) {
                    ScreenSaverItem item = t.get(index);
                    // Example with 7 items: the rows are [a,b,c], [d,e,f] and [g,null,null]. An
                    // empty list adds no rows, and page 0 then comes back empty.
                    if (array[0] == null) {
                        array[0] = item;
                    } else if (array[1] == null) {
                        array[1] = item;
                    } else {
                        array[2] = item;
                    }
                    // A row is stored when its third slot fills, or at the last item, so a
                    // trailing partial row is kept with null slots.
                    if (array[2] != null || index == t.size() - 1) {
                        getPageItems(ScreenSaverDataSource.this).add(array);
                        array = new ScreenSaverItem[]{null, null, null};
                    }
                }
                // Page 0 goes out only through the initial callback, with no load-after callback.
                loadPage(0, null, callback);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                // The error path stores a retry request and marks both LiveData ERROR_OTHER,
                // delivering no page.
                setPendingRetry(ScreenSaverDataSource.this, new RetryRequest(params, callback));
                getNetworkState().postValue(Status.ERROR_OTHER);
                getInitialState().postValue(Status.ERROR_OTHER);
            }
        });
        Intrinsics.checkNotNullExpressionValue(subscription, "dataRepository.getScreen…ROR_OTHER)\n            })");
        // Registered so that invalidate can dispose the fetch.
        this.disposables.add(subscription);
    }

    public final MutableLiveData<Integer> getNetworkState() {
        return this.networkState;
    }

    public final MutableLiveData<Integer> getInitialState() {
        return this.initialState;
    }

    /**
     * The fetch is disposed first so its result cannot rebuild pageItems for a dead source. The
     * flag then makes any in-flight ad load destroy its ad instead of publishing it.
     */
    public final void invalidate() {
        this.disposables.dispose();
        this.invalidated = true;
        super.invalidate();
    }

    /**
     * Static accessors used by LoadPageTask, AdLoadCallback and the subscription's consumers to
     * reach private state.
     */
    public static final ProxyRepository getDataRepository(ScreenSaverDataSource screenSaverDataSource) {
        return screenSaverDataSource.dataRepository;
    }

    public static final ArrayList getPageItems(ScreenSaverDataSource screenSaverDataSource) {
        return screenSaverDataSource.pageItems;
    }

    public static final boolean isInvalidated(ScreenSaverDataSource screenSaverDataSource) {
        return screenSaverDataSource.invalidated;
    }

    public static final void setPendingRetry(ScreenSaverDataSource screenSaverDataSource, RetryRequest retryRequest) {
        screenSaverDataSource.pendingRetry = retryRequest;
    }
}
