package com.dortefen.cache.download;

import java.io.File;

/**
 * The download pools: one for sticker elements, one for filter and effect files.
 */
public class DownloadThreadPoolUtil {
    public static final DownloadThreadPool elementDowloadThreadPool = new DownloadThreadPool(3);
    public static final DownloadThreadPool filterDowloadThreadPool = new DownloadThreadPool(3);

    /** Downloads each url to the file of the same index in localPaths, one after another, on the filter pool. */
    public static void downloadFiles(String[] urls, String[] localPaths, boolean resume, FileDownloadFinishCallBack<File> callback) {
        // urls and localPaths pair up by index; resume is passed on as given.
        filterDowloadThreadPool.downloadFiles(urls, localPaths, resume, callback);
    }
}
