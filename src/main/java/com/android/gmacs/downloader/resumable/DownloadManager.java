package com.android.gmacs.downloader.resumable;

import android.content.Context;
import android.content.Intent;

import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.StringUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Starts, pauses and looks up the downloads of files by url, through DownloadService; each url is
 * saved under its MD5 in the app's download folder.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * One Request is kept per url for the life of the process, so its serial number keeps counting
     * across starts.
     */
    private final HashMap<String, Request> requests = new HashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    private Context context() {
        return GmacsEnvi.appContext;
    }

    private synchronized Request request(String url) {
        Request r = requests.get(url);
        if (r == null) {
            // Files go to "download" under the app's files folder, named by the url's MD5.
            r = new Request(url, new File(context().getFilesDir(), "download").getAbsolutePath(), StringUtil.MD5(url));
            requests.put(url, r);
        }
        return r;
    }

    private void send(String action, Request r) {
        context().startService(new Intent(context(), DownloadService.class).putExtra("action", action).putExtra("request", r));
    }

    public void start(String url, DownloadListener listener) {
        Request r = request(url);
        // A new serial number on every start tells a running download of the same url to stop.
        r.nextSerialNumber();
        // The listener is registered before the start intent is sent.
        DownloadService.registerListener(r, listener);
        send("start", r);
    }

    public void pause(String url) {
        send("pause", request(url));
    }

    public void unRegisterListener(String url) {
        DownloadService.unRegisterListener(request(url));
    }

    public DownloadInfo queryDownloadInfoByUrl(String url) {
        return DownloadDBHelper.getInstance().query(url, context());
    }

    public DownloadState getDownloadState(String url) {
        // This process's in-memory state wins. The database is read only when memory has none, and
        // the result is null when neither knows the url.
        DownloadState state = DownloadStateMemDB.getInstance().getDownloadState(url);
        if (state == null) {
            DownloadInfo info = queryDownloadInfoByUrl(url);
            state = info == null ? null : info.state;
        }
        return state;
    }

    /** The saved file of a finished download, or null. */
    public String getFilePathByUrl(String url) {
        DownloadInfo info = queryDownloadInfoByUrl(url);
        // Only a finished download whose file still exists yields a path.
        if (info == null || info.state != DownloadState.finished) {
            return null;
        }
        File file = new File(info.filePath, info.fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
