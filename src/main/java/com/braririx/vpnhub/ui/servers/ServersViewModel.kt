package com.braririx.vpnhub.ui.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.repository.ProxyRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the country list from the repository and publishes it, along with a numeric load state,
 * through LiveData. The subscription is held in a CompositeDisposable that onCleared disposes, so
 * a result arriving after the view model is cleared is no longer delivered.
 */
class ServersViewModel constructor(private val repository: ProxyRepository): ViewModel() {
    val loadState = MutableLiveData<Int>()
    val countries = MutableLiveData<List<Country>>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadCountries() {
        // state is 0 while loading, 3 once loaded, 1 on failure
        loadState.postValue(0)
        val disposable = repository.loadCountries().subscribe({
            // postValue can be called from whatever thread the repository emits on.
            countries.postValue(it)
            loadState.postValue(3)
        }, {
            loadState.postValue(1)
        })
        disposables.add(disposable)
    }
}
