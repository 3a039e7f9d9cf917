package com.dortefen.wrtc.api;

import java.util.Map;

/**
 * Receives plain log lines and also log events as key-value maps.
 */
public interface OnLoggingCallback {
    void onLogCallBack(String log);

    void onLogEventCallBack(Map<String, String> event);
}
