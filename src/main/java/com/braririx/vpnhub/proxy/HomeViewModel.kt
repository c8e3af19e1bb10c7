/*
 * Keeps the VPN tab's state in LiveData that the screen observes. load sets LOADING at once, then
 * asks the repository for the config of the stored id and posts the result from the subscription
 * callbacks. postValue lets those callbacks run on any thread. Each subscription is held in
 * disposables, and onCleared disposes them so no callback fires after the view model ends.
 */
package com.braririx.vpnhub.proxy

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braririx.vpnhub.model.ProxyConfig
import com.braririx.vpnhub.model.Server
import com.braririx.vpnhub.model.Status
import com.braririx.vpnhub.repository.ProxyRepository
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException

/**
 * Loads the proxy config for the stored proxy id and holds the connection state of the VPN tab
 * (status values from [Status]). A failed load posts a null config, then
 * ERROR_NO_INTERNET for a network failure or ERROR_OTHER.
 */
class HomeViewModel(private val repository: ProxyRepository) : ViewModel() {
    val status = MutableLiveData<Int>()
    val proxyConfig = MutableLiveData<ProxyConfig?>()
    val isLoading = MutableLiveData<Boolean>()
    val server = MutableLiveData<Server>()
    val statusText = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    fun load() {
        status.value = Status.LOADING
        disposables.add(repository.loadProxyConfig(repository.getProxyId()).subscribe({
            proxyConfig.postValue(it)
        }, {
            status.postValue(if (it is IOException) Status.ERROR_NO_INTERNET else Status.ERROR_OTHER)
            proxyConfig.postValue(null)
        }))
    }

    /**
     * A refresh is simply another load, and its subscription is added beside any earlier one.
     */
    fun refresh() {
        load()
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
