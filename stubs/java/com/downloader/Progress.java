// Stand-in for com.downloader.Progress (PRDownloader 0.x, which no registry serves); part of the working
// replacement described in PRDownloader.java. totalBytes is -1 when the server gives no length.
package com.downloader;

public final class Progress {

    public final long currentBytes;

    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + "}";
    }
}
