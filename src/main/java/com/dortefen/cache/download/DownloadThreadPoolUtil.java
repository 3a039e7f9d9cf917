package com.dortefen.cache.download;

import java.io.File;

/**
 * The download pools: one for sticker elements, one for filter and effect files.
 */
public class DownloadThreadPoolUtil {
    public static final DownloadThreadPool elementDowloadThreadPool = new DownloadThreadPool(3);
    public static final DownloadThreadPool filterDowloadThreadPool = new DownloadThreadPool(3);

    /** Downloads url to the file localPath on the element pool. */
    public static void downloadFiles(String url, String localPath, boolean resume, FileDownloadFinishCallBack<File> callback) {
        elementDowloadThreadPool.downloadFile(url, localPath, resume, callback);
    }
}
