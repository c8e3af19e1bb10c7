package com.braririx.vpnhub.ui.screen_saver;

import androidx.lifecycle.MutableLiveData;

import com.braririx.vpnhub.base.viewmodel.BaseViewModel;
import com.braririx.vpnhub.model.ScreenSaverItem;
import com.braririx.vpnhub.repository.ProxyRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Objects;

/**
 * Follows a single screen saver item through its repository load. The item must be put into
 * screenSaverItemLiveData before load is called. load then mirrors the item's state into the
 * shared state and subscribes to repository updates, each of which replaces the state and the
 * item. Errors are dropped by IgnoreErrorConsumer. On clear, the download for the current item's
 * URL is cancelled.
 */
public final class ScreenSaverViewModel extends BaseViewModel {
    private final ProxyRepository repository;
    private MutableLiveData<ScreenSaverItem> screenSaverItemLiveData;

    public ScreenSaverViewModel(ProxyRepository repository) {
        super();
        this.repository = repository;
        screenSaverItemLiveData = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        // This reads the latest value, which may be an item the repository has already updated.
        ScreenSaverItem item = screenSaverItemLiveData.getValue();
        if (item != null) {
            repository.cancelDownload(item.getUrl());
        }
        super.onCleared();
    }

    @Override
    public void load() {
        ScreenSaverItem item = screenSaverItemLiveData.getValue();
        // Calling load before an item is set throws NullPointerException.
        Objects.requireNonNull(item);
        // setValue must run on the main thread, so load must be called there.
        getState().setValue(item.getState());
        // There is no subscribeOn or observeOn, so callbacks run on the thread the repository
        // emits on; the setValue in accept requires that to be the main thread.
        Disposable subscription = repository.loadScreenSaverItem(item).subscribe(new Consumer<ScreenSaverItem>() {
            @Override
            public final void accept(ScreenSaverItem it) {
                getState().setValue(it.getState());
                getScreenSaverItemLiveData().postValue(it);
            }
        }, IgnoreErrorConsumer.instance);
        getDisposables().add(subscription);
    }

    public final MutableLiveData<ScreenSaverItem> getScreenSaverItemLiveData() {
        return screenSaverItemLiveData;
    }

}
