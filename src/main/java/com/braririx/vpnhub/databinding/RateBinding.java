/*
 * Abstract binding for a rating dialog layout. It holds the EstimateDialogFragment in mRate, which
 * the concrete setRate stores and the click handler reads.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class RateBinding extends ViewDataBinding {
    protected RateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRate) {
            super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setRate(@Nullable com.braririx.vpnhub.estimate.EstimateDialogFragment Rate);
    protected com.braririx.vpnhub.estimate.EstimateDialogFragment mRate;
}
