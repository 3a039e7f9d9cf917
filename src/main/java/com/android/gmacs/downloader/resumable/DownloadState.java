package com.android.gmacs.downloader.resumable;

/** State of a download, stored by its value. */
public enum DownloadState {
    /**
     * These numbers are what gets stored, so keep each state's value when adding or reordering
     * states.
     */
    loading(1), paused(2), finished(3), failed(4);

    public final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
