/*
 * Callbacks for a download's success, failure and progress counts.
 */
package com.android.gmacs.downloader.resumable;

public interface DownloadListener {
    void onSuccess(Response response);

    void onError(Response response);

    void onDownloading(long total, long cur);
}
