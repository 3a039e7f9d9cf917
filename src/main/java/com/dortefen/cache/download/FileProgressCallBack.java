package com.dortefen.cache.download;

/**
 * Hears how far a file's download has come (bytes in all and so far; mayComplete at the end).
 */
public interface FileProgressCallBack {
    /**
     * count may be -1 while the length is unknown; on the last call, count equals current.
     */
    void callBack(long count, long current, boolean mayComplete, int index);
}
