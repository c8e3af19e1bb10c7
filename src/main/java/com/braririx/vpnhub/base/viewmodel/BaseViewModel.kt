/*
 * Gives screen view models one state LiveData and one CompositeDisposable, plus hook methods that
 * subclasses override. retry chains load and refresh, and onCleared ends the data source before it
 * disposes every subscription.
 */
package com.braririx.vpnhub.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Shared view-model base. state (also read as status by the loading layout) is 0 while loading,
 * 2 on error and 3 once content is shown.
 */
open class BaseViewModel : ViewModel() {
    /**
     * A var, so setLoadingState can swap the instance. Anything that observed the earlier LiveData
     * before the swap keeps watching the old object.
     */
    private var stateLiveData = MutableLiveData<Int>()
    private val compositeDisposable = CompositeDisposable()

    fun getState(): MutableLiveData<Int> = stateLiveData

    fun getStatus(): MutableLiveData<Int> = stateLiveData

    fun getDisposables(): CompositeDisposable = compositeDisposable

    // Replaces the state, as a paging view model does with its network state.
    fun setLoadingState(loadingState: MutableLiveData<Int>) {
        stateLiveData = loadingState
    }

    open fun load() {}

    open fun invalidateDataSource() {}

    open fun refresh() {}

    // The retry button of the loading layout: loads again, and a paged list refreshes its source.
    fun retry() {
        // load runs before refresh, and both do nothing unless a subclass overrides them.
        load()
        refresh()
    }

    override fun onCleared() {
        invalidateDataSource()
        // Disposing ends every subscription added through getDisposables. A CompositeDisposable
        // that has been disposed also disposes anything added to it later.
        compositeDisposable.dispose()
    }
}
