package com.braririx.vpnhub.generated.callback;

import android.view.View;

/**
 * Click listener of a binding's view: hands the click to the binding with the source id that
 * tells the binding which view was clicked.
 */
public final class BindingClickListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public BindingClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
