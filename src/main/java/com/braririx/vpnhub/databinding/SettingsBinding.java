/*
 * Abstract data-binding base for the settings list, holding a NativeAdModel and a
 * FavoritesFragment presenter that a subclass stores through the abstract setters and uses for the
 * ad footer and row clicks.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.ads.NativeAdModel;
import com.braririx.vpnhub.screens.favorites.FavoritesFragment;

public abstract class SettingsBinding extends ViewDataBinding {

    protected NativeAdModel viewModel;
    protected FavoritesFragment presenter;

    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView tvInvite,
                              TextView tvPrivacy,
                              TextView tvRate,
                              TextView tvSupport) {
        super(bindingComponent, root, localFieldCount);
    }


    public abstract void setViewModel(NativeAdModel viewModel);


    public abstract void setPresenter(FavoritesFragment presenter);


    /**
     * Returns the model last stored by the subclass setter, or null before one is set.
     */
    public NativeAdModel getViewModel() {
        return viewModel;
    }

}
