/*
 * Forwards to WmdaLogUtil. d and log both reach debug, so they print only while WmdaLogUtil.debug
 * is true, whereas both e overloads always log.
 */
package com.dortefen.wmda.util;

/**
 * The short log calls of the network and config code.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        WmdaLogUtil.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        WmdaLogUtil.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        WmdaLogUtil.e(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        WmdaLogUtil.debug(tag, msg);
    }
}
