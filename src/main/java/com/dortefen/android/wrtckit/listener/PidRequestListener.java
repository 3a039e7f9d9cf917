package com.dortefen.android.wrtckit.listener;

/** The app finds the phone id of a callee and hands it to the listener. */
public interface PidRequestListener {
    /**
     * The app answers through listener.onGetPid, passing back the same calleeId.
     */
    void onRequestPid(String calleeId, GetPidListener listener);
}
