/*
 * Loads the list of screen saver items for one category and publishes it to a LiveData for the
 * screen to observe. load sets the state to 0, fetches from the repository on the io scheduler,
 * and delivers results on the main thread. Success sets state 3 and posts the list. Failure posts
 * null and sets state 2. Call setCategory before load to pick a category. Every subscription goes
 * into the disposables that are disposed when the ViewModel is cleared.
 */
package com.braririx.vpnhub.ui.screen_saver;

import androidx.lifecycle.MutableLiveData;

import com.braririx.vpnhub.base.viewmodel.BaseViewModel;
import com.braririx.vpnhub.model.ScreenSaverItem;
import com.braririx.vpnhub.repository.ProxyRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ScreenSaverListViewModel extends BaseViewModel {
    private final ProxyRepository repository;
    private String category;
    private final MutableLiveData<List<ScreenSaverItem>> screenSaversLiveData;

    public ScreenSaverListViewModel(ProxyRepository repository) {
        super();
        this.repository = repository;
        // The category stays empty until setCategory is called.
        category = "";
        screenSaversLiveData = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        // Disposing stops pending loads, so no callback posts after the ViewModel is cleared.
        getDisposables().dispose();
    }

    @Override
    public void load() {
        getState().postValue(0);
        Disposable subscription = repository.loadScreenSaverItems(category).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ScreenSaverItem>>() {
            @Override
            public final void accept(List<ScreenSaverItem> it) {
                getState().postValue(3);
                getScreenSaversLiveData().postValue(it);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // Observers must handle a null list, which marks a failed load.
                getScreenSaversLiveData().postValue(null);
                getState().postValue(2);
            }
        });
        getDisposables().add(subscription);
    }

    public final MutableLiveData<List<ScreenSaverItem>> getScreenSaversLiveData() {
        return screenSaversLiveData;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

}
