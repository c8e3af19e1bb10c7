// Stand-in for com.downloader.OnCancelListener (PRDownloader 0.x, which no registry serves); part of
// the working replacement described in PRDownloader.java. Called on the main looper.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
