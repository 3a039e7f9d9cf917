package com.android.gmacs.downloader.resumable;

import java.io.File;

/** The outcome of a download: -200 when done, else an error or HTTP code. */
public class Response {
    public Request request;
    public int responseCode;

    /**
     * Needs request to be set, and builds the path from its folder and file name.
     */
    public String getFileAbsolutePath() {
        return new File(request.getFileDir(), request.fileName).getAbsolutePath();
    }
}
