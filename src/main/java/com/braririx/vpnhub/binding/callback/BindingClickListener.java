/*
 * Adapts View.OnClickListener to one of two callback interfaces, so a single receiver can serve
 * many views and tell them apart by the source id stored in each listener. The constructor that is
 * chosen sets exactly one of callback and listener and leaves the other null.
 */
package com.braririx.vpnhub.binding.callback;

import android.view.View;

/**
 * Click listener of a binding's view: hands the click to the binding with the source id that
 * tells the binding which view was clicked.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final Listener listener;
    private final int sourceId;

    public BindingClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.listener = null;
        this.sourceId = sourceId;
    }

    public BindingClickListener(Listener listener, int sourceId) {
        this.callback = null;
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // callback is checked first because the ClickCallback constructor is the only one that
        // sets it.
        if (callback != null) {
            callback.onClick(sourceId, view);
        } else {
            // Reached when the Listener constructor was used, since that constructor leaves
            // callback null.
            listener._internalCallbackOnClick(sourceId, view);
        }
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
