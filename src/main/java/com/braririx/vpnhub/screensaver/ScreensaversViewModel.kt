/*
 * Starts loading the wallpaper categories as soon as it is built, because init calls load. Success
 * stores the array before setting LOADED. An error only sets ERROR_OTHER and leaves any earlier
 * array in place. Setting .value directly requires these callbacks to run on the main thread.
 */
package com.braririx.vpnhub.screensaver

import androidx.lifecycle.MutableLiveData
import com.braririx.vpnhub.base.viewmodel.BaseViewModel
import com.braririx.vpnhub.model.ScreenSaverItemCategory
import com.braririx.vpnhub.model.Status
import com.braririx.vpnhub.repository.ProxyRepository

/**
 * The wallpaper categories shown as tabs: state 0 while loading, 3 when loaded, 2 on error.
 */
class ScreensaversViewModel(private val repository: ProxyRepository) : BaseViewModel() {
    val screenSaverCategories = MutableLiveData<Array<ScreenSaverItemCategory>>()
    val tabPosition = MutableLiveData<Int>()

    init {
        load()
    }

    override fun load() {
        getState().value = Status.LOADING
        getDisposables().add(repository.loadScreenSaverCategories().subscribe({
            screenSaverCategories.value = it
            getState().value = Status.LOADED
        }, {
            getState().value = Status.ERROR_OTHER
        }))
    }
}
