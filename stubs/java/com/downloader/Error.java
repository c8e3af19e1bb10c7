// Stand-in for com.downloader.Error (PRDownloader 0.x, which no registry serves); part of the working
// replacement described in PRDownloader.java. Tells what made a download fail.
package com.downloader;

/**
 * This type lacks PRDownloader's isServerError and isConnectionError getters.
 */
public final class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
