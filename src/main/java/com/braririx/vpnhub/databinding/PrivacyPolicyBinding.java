/*
 * Abstract data-binding base for a screen bound to a PPActivity and a title string; it adds no
 * views of its own and leaves storing and showing both values to a subclass.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.braririx.vpnhub.ui.pp.PPActivity;

public abstract class PrivacyPolicyBinding extends ViewDataBinding {

    protected String title;
    protected PPActivity activity;

    protected PrivacyPolicyBinding(Object bindingComponent, View root, int localFieldCount

    ) {
        super(bindingComponent, root, localFieldCount);
    }




    public abstract void setActivity(PPActivity activity);


    public abstract void setTitle(java.lang.String title);

}
