/*
 * Abstract binding that exposes the layout's RecyclerView and declares the adapter variable. A
 * concrete subclass supplies setAdapter and the rebind logic.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ServerListBinding extends ViewDataBinding {
    protected ServerListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
            super(_bindingComponent, _root, _localFieldCount);
        // Final and set once here from the view the subclass passes in, so callers can configure
        // the list directly through this field.
        this.recyclerView = recyclerView;
    }
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Takes a BaseViewModel as given and keeps it in adapter for the implementation to bind.
     */
    public abstract void setAdapter(@Nullable com.braririx.vpnhub.base.viewmodel.BaseViewModel Adapter);
    protected com.braririx.vpnhub.base.viewmodel.BaseViewModel adapter;
}
