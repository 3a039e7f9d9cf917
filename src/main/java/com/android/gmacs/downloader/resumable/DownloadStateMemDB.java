package com.android.gmacs.downloader.resumable;

import java.util.concurrent.ConcurrentHashMap;

/** The states of this process's downloads by url, in memory beside the database. */
public class DownloadStateMemDB {
    private static final DownloadStateMemDB instance = new DownloadStateMemDB();
    /**
     * ConcurrentHashMap refuses null keys and values, so puts and deletes need a url and a state.
     */
    private final ConcurrentHashMap<String, DownloadState> states = new ConcurrentHashMap<>();

    public static DownloadStateMemDB getInstance() {
        return instance;
    }

    public DownloadState getDownloadState(String url) {
        // A null url answers null instead of throwing.
        return url == null ? null : states.get(url);
    }

    public void putDownloadState(String url, DownloadState state) {
        states.put(url, state);
    }

    public void delete(String url) {
        states.remove(url);
    }

    public void clear() {
        states.clear();
    }
}
