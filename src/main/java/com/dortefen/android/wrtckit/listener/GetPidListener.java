package com.dortefen.android.wrtckit.listener;

/** Takes the phone id (pid) found for a callee, for a free call. */
public interface GetPidListener {
    /**
     * calleeId ties this answer to the callee the pid was requested for.
     */
    void onGetPid(int code, String message, String calleeId, String pid);
}
