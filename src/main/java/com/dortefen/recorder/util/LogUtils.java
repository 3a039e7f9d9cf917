package com.dortefen.recorder.util;

import android.util.Log;

/**
 * The media code's log, by tag.
 */
public class LogUtils {
    /**
     * Each method passes straight to android.util.Log with the same tag and text, and nothing is
     * filtered here.
     */
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
