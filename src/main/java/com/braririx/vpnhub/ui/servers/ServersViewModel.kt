package com.braririx.vpnhub.ui.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r
import com.braririx.vpnhub.model.Country
import com.braririx.vpnhub.repository.ProxyRepository
import io.reactivex.disposables.CompositeDisposable

class ServersViewModel constructor(private val repository: ProxyRepository): ViewModel() {
    val loadState = r<Int>()
    val countries = r<List<Country>>()
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.q()
    }

    fun loadCountries() {
        // state is 0 while loading, 3 once loaded, 1 on failure
        loadState.k(0)
        // On failure countries keeps its last value, and only loadState reports the error.
        val disposable = repository.getCounties().h({
            countries.k(it)
            loadState.k(3)
        }, {
            loadState.k(1)
        })
        disposables.b(disposable)
    }
}
