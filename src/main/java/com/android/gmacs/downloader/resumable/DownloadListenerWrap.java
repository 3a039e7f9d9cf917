/*
 * Implements every DownloadListener method as a no-op, so subclasses override only the callbacks
 * they need.
 */
package com.android.gmacs.downloader.resumable;

public class DownloadListenerWrap implements DownloadListener {

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onError(Response response) {

    }

    @Override
    public void onDownloading(long total, long cur) {

    }
}
