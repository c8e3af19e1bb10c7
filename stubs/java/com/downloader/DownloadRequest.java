// Stand-in for PRDownloader's DownloadRequest (PRDownloader 0.x, which no registry serves); part
// of the working replacement described in PRDownloader.java. The body is written to <file>.temp and
// moved to dirPath/fileName once complete, so a failed or cancelled download leaves no file behind.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {

    private static final long PROGRESS_INTERVAL_NANOS = 100_000_000L;

    private final String url;

    private final String dirPath;

    private final String fileName;

    private final Object tag;

    private final AtomicBoolean finished = new AtomicBoolean();

    private volatile OnCancelListener onCancelListener;

    private volatile OnProgressListener onProgressListener;

    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName, Object tag) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.tag = tag;
    }

    Object getTag() {
        return tag;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * This returns nothing, unlike PRDownloader's start, which returns the download id, and there
     * are no pause, resume or start listeners.
     */
    public void start(OnDownloadListener listener) {
        // Requests go through OkHttp, whereas PRDownloader uses HttpURLConnection unless another
        // client is set.
        call = PRDownloader.CLIENT.newCall(new Request.Builder().url(url).build());
        PRDownloader.RUNNING.add(this);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dirPath, fileName);
                File temp = new File(file.getPath() + ".temp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    save(body, file, temp);
                    finish(listener, null);
                } catch (IOException e) {
                    // There is no pause or resume, so the partial file is always removed here.
                    temp.delete();
                    finish(listener, e);
                }
            }
        });
    }

    private void save(ResponseBody body, File file, File temp) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long total = body.contentLength();
        long current = 0;
        long nextReport = System.nanoTime();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (System.nanoTime() - nextReport >= 0) {
                    nextReport = System.nanoTime() + PROGRESS_INTERVAL_NANOS;
                    Progress progress = new Progress(current, total);
                    post(() -> {
                        OnProgressListener listener = onProgressListener;
                        if (listener != null && !call.isCanceled()) {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot move " + temp + " to " + file);
        }
    }

    private void finish(OnDownloadListener listener, IOException error) {
        if (!finished.compareAndSet(false, true)) {
            return; // cancelled: onCancel is reported instead
        }
        PRDownloader.RUNNING.remove(this);
        post(() -> {
            if (error == null) {
                listener.onDownloadComplete();
            } else {
                listener.onError(new Error(error.toString()));
            }
        });
    }

    void cancel() {
        call.cancel();
        if (finished.compareAndSet(false, true)) {
            PRDownloader.RUNNING.remove(this);
            post(() -> {
                OnCancelListener listener = onCancelListener;
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
