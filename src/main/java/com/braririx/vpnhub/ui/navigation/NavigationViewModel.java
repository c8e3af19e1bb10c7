/*
 * Holds the navigation screen's current page index as LiveData, starting at 0 so observers receive
 * a value as soon as they subscribe.
 */
package com.braririx.vpnhub.ui.navigation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NavigationViewModel extends ViewModel {
    private MutableLiveData<Integer> pageIndex;

    public NavigationViewModel() {
        MutableLiveData<Integer> liveData = new MutableLiveData<>();
        liveData.setValue(0);
        pageIndex = liveData;
    }

    public final MutableLiveData<Integer> getPageIndex() {
        return pageIndex;
    }

}
