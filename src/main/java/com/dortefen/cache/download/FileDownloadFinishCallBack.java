package com.dortefen.cache.download;

/**
 * Hears a download start, progress (every getRate() ms when isProgress()), and end.
 */
public abstract class FileDownloadFinishCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current, int index, int fileCount) {
    }

    public void onSuccess(T result, int index) {
    }

    public void onFailure(Throwable error, int code, String msg) {
    }

    public boolean isProgress() {
        return true;
    }

    /**
     * Defaults: progress is reported, every 500 ms; override either method to change that.
     */
    public int getRate() {
        return 500;
    }
}
