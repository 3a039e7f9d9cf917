/*
 * Writes SDK messages to the Android log under one fixed tag. String.valueOf turns a null message
 * into the text "null".
 */
package com.dortefen.wchat.api.utils;

import android.util.Log;

/** The SDK's own log. */
public class WChatLogger {
    private static final String TAG = "wchat";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
