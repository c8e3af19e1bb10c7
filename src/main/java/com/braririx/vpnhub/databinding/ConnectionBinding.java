/*
 * Abstract binding for a connection dialog layout. It holds a RewardDialogFragment and a Boolean
 * connected flag, and ConnectionBindingImpl implements their setters and keeps the last values
 * stored in these fields.
 */
package com.braririx.vpnhub.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectionBinding extends ViewDataBinding {
    protected ConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
            super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setConnection(@Nullable com.braririx.vpnhub.ui.reward.RewardDialogFragment Connection);
    protected com.braririx.vpnhub.ui.reward.RewardDialogFragment mConnection;
    protected java.lang.Boolean mConnected;
    public abstract void setConnected(@Nullable java.lang.Boolean Connected);
}
