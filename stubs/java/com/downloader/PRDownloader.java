// Stand-in for com.downloader.PRDownloader (PRDownloader 0.x, which no registry serves). A working
// replacement for the members the project calls: download(url, dirPath, fileName) builds a request whose
// start(..) downloads over HTTP (OkHttp) into dirPath/fileName on a background thread, reporting
// progress, completion and errors on the main looper; cancel(tag) stops the running downloads with that
// tag and reports onCancel.
package com.downloader;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * No initialize call is needed, unlike PRDownloader, and there is no pause, resume, status or
 * id-based cancel.
 */
public final class PRDownloader {

    static final OkHttpClient CLIENT = new OkHttpClient();

    static final Set<DownloadRequest> RUNNING = ConcurrentHashMap.newKeySet();

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        for (DownloadRequest request : RUNNING) {
            if (Objects.equals(tag, request.getTag())) {
                request.cancel();
            }
        }
    }
}
