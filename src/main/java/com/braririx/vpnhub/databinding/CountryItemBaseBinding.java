/*
 * Abstract data-binding base for one country row: it keeps the row's container view and the four
 * bound values, and leaves storing them and refreshing the views to a subclass through the
 * abstract setters.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.model.Country;
import com.braririx.vpnhub.ui.servers.ServerActionListener;

public abstract class CountryItemBaseBinding extends ViewDataBinding {

    public final RelativeLayout itemContainer;
    protected Country country;
    protected Integer position;
    /**
     * Target of the row click callbacks; the subclass checks it for null before each call.
     */
    protected ServerActionListener adapter;
    protected Boolean selected;

    protected CountryItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                    RelativeLayout itemContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
    }




    public abstract void setCountry(Country country);


    public abstract void setPosition(java.lang.Integer position);


    public abstract void setAdapter(ServerActionListener adapter);


    public abstract void setSelected(java.lang.Boolean selected);

}
