/*
 * Builds a paged feed for one link. The first call to loadFeed creates a thread pool, a data
 * source factory, two state streams and a LiveData of PagedList. The state streams follow
 * whichever data source is current, so invalidating the source swaps them to the new one. Calling
 * pagedList or refresh before loadFeed fails, while invalidateDataSource checks first. onCleared
 * shuts the pool down.
 */
package com.braririx.vpnhub.paging

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.braririx.vpnhub.repository.ProxyRepository
import com.braririx.vpnhub.base.viewmodel.BaseViewModel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FeedViewModel(private val repository: ProxyRepository) : BaseViewModel() {

    private lateinit var feedDataFactory: ScreenSaverDataSourceFactory
    private var pagedListField: LiveData<PagedList<Any>>? = null
    private lateinit var listLoadingStateLiveData: LiveData<Int>
    private lateinit var executor: ExecutorService

    override fun invalidateDataSource() {
        if (::feedDataFactory.isInitialized) {
            val source = feedDataFactory.sourceLiveData.value
            source?.invalidate()
        }
    }

    /**
     * Invalidating the current source makes the paged list get a new one from the factory and
     * reload from the start.
     */
    override fun refresh() {
        val source = feedDataFactory.sourceLiveData.value
        source?.invalidate()
    }

    override fun onCleared() {
        super.onCleared()
        // The pool exists only after loadFeed has run.
        if (::executor.isInitialized) executor.shutdown()
    }

    val pagedList: LiveData<PagedList<Any>>
        get() = pagedListField!!

    val listLoadingState: LiveData<Int>
        get() = listLoadingStateLiveData

    object LoadingStateMapper : Function<ScreenSaverDataSource, LiveData<Int>> {
        override fun apply(input: ScreenSaverDataSource) = input.initialState
    }

    object PagingStateMapper : Function<ScreenSaverDataSource, LiveData<Int>> {
        override fun apply(input: ScreenSaverDataSource) = input.networkState
    }

    fun loadFeed(link: String) {
        // Later calls, even with another link, keep the first feed.
        if (pagedListField == null) {
            executor = Executors.newFixedThreadPool(5)

            feedDataFactory = ScreenSaverDataSourceFactory(repository, executor, link)

            listLoadingStateLiveData = Transformations.switchMap(feedDataFactory.sourceLiveData, LoadingStateMapper)

            // The cast holds because switchMap returns a MediatorLiveData, which extends
            // MutableLiveData.
            setLoadingState(
                Transformations.switchMap(feedDataFactory.sourceLiveData, PagingStateMapper) as MutableLiveData<Int>
            )

            // Pages of 5 with no placeholders, so the list only grows as items arrive.
            val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(5)
                .setPageSize(5)
                .build()

            val pagedListBuilder = LivePagedListBuilder(feedDataFactory, pagedListConfig)
            // Page fetches run on the same pool handed to the factory.
            pagedListBuilder.setFetchExecutor(executor)
            pagedListField = pagedListBuilder.build()
        }
    }
}
