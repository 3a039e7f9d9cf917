/*
 * Mutable record mirroring one row of the download table, including its DownloadState.
 */
package com.android.gmacs.downloader.resumable;

public class DownloadInfo {
    public String fileName;//文件名
    public String filePath;//存储路径
    public String url;
    public String urlMD5;
    public long totalLength;//全部字节数
    public long currentLength;//当前保存字节数
    public DownloadState state;//下载状态
}
