package com.braririx.vpnhub.view;

/**
 * Callback interface that receives an integer progress value when progress changes.
 */
public interface ProgressListener {
    void onProgressChange(int progress);
}
