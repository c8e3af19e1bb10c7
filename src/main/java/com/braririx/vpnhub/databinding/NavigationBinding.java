/*
 * Abstract data-binding base for the navigation screen: it exposes the content container, logo and
 * tab views as public fields and holds the bound activity and title, which a subclass stores and
 * shows through the abstract setters.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.braririx.vpnhub.ui.navigation.NavigationActivity;

public abstract class NavigationBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final ImageView logo;
    public final TabLayout tabs;
    /**
     * Receives back-navigation clicks from the logo in the subclass.
     */
    protected NavigationActivity activity;
    protected String title;

    protected NavigationBinding(Object bindingComponent, View root, int localFieldCount,
                                         FrameLayout container
            , ImageView logo
            , TabLayout tabs
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.logo = logo;
        this.tabs = tabs;
    }




    public abstract void setActivity(NavigationActivity activity);


    public abstract void setTitle(java.lang.String title);

}
