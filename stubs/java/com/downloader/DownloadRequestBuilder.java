// Stand-in for PRDownloader's DownloadRequestBuilder (PRDownloader 0.x, which no registry
// serves); part of the working replacement described in PRDownloader.java.
package com.downloader;

/**
 * Only a tag can be set, whereas PRDownloader's builder also sets headers, priority and timeouts.
 */
public final class DownloadRequestBuilder {

    private final String url;

    private final String dirPath;

    private final String fileName;

    private Object tag;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, tag);
    }
}
