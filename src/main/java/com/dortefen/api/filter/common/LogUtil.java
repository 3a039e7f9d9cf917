package com.dortefen.api.filter.common;

import android.util.Log;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): its log, tagged
 * with the caller's class.
 */
public class LogUtil {
    public static void d(Object caller, String msg) {
        // The tag is the caller's simple class name, so caller must not be null.
        Log.d(caller.getClass().getSimpleName(), msg);
    }

    public static void e(Object caller, String msg, Throwable e) {
        Log.e(caller.getClass().getSimpleName(), msg, e);
    }
}
