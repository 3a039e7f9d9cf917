/*
 * Gates Android logging behind the static loggable flag, which starts false. Each level method
 * writes only while the flag is set, and the variants that take a message also drop null or empty
 * text. The Throwable variants log the throwable's own message with its stack trace. nativeLog
 * skips the flag and forwards straight to WChatLogger.
 */
package com.common.gmacs.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wchat.api.utils.WChatLogger;

/**
 * 日志工具
 */
public class GLog {
    /**
     * Public and mutable; setting it switches every level on or off at once.
     */
    public static boolean loggable = false;

    public static void v(String tag, String msg) {
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, Throwable throwable) {
        if (loggable) {
            // throwable must be non-null, because its message is read before Log is called.
            Log.v(tag, throwable.getMessage(), throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, Throwable throwable) {
        if (loggable) {
            Log.d(tag, throwable.getMessage(), throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable throwable) {
        if (loggable) {
            Log.i(tag, throwable.getMessage(), throwable);
        }
    }

    public static void w(String tag, String msg) {
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (loggable) {
            Log.w(tag, throwable.getMessage(), throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (loggable) {
            Log.e(tag, throwable.getMessage(), throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // Here an empty msg suppresses the throwable as well.
        if (loggable && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void nativeLog(String msg) {
        // Not gated by loggable, so it always forwards.
        WChatLogger.log(msg);
    }
}
