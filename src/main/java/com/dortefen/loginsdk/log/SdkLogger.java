package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * 日志记录的类
 * 
 * 
 */
public class SdkLogger {
    public static final String TAG = "LOGIN_SDK";

    /**
     * Logging happens only when this is true and a logger has been set; either one alone does
     * nothing.
     */
    public static boolean enabled = false;
    private static ILogger logger = null;

    /**
     * Log a simple message with a TAG
     * 
     * @param tag
     *            The tag
     * @param message
     *            The message
     */
    public static void logTagged(String tag, String message) {
        log(tag + "#" + message);
    }

    /**
     * Log a message with a TAG, and logs a finer-grained details.<br>
     * Use this method to log a message along, and log a finer-grained
     * parameter details to join the invocation parameters to the message.
     * 
     * @param tag
     *            The tag
     * @param message
     *            The message
     * @param detail
     *            Log's detailed information
     * @param params
     *            Parameters involved in the invocation
     */
    public static void logDetailed(String tag, String message, String detail, String... params) {
        if (!isEnabled()) {
            return;
        }

        StringBuilder detailParams = new StringBuilder();
        // A null varargs array adds nothing, so the line ends with the detail followed by a tab
        // separator.
        if (params == null) {
            detailParams.append("");
        } else {
            for (int i = 0; i < params.length; i++) {
                detailParams.append(params[i]).append("|\t");
            }
        }
        detailParams.trimToSize();

        // Example: tag "A", message "m", detail "d", params "x","y" gives "A#m| d|\tx|\ty|\t".
        final String msg = tag + "#" + message + "| " + detail + "|\t" + detailParams;

        log(msg);
    }

    /**
     * 记录通过TAG的错误日志
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            错误消息
     * @param throwable
     *            异常
     */
    public static void logError(String tag, String message, Throwable throwable) {
        logException(tag + "#" + message, throwable);
    }

    /**
     * 带有TAG的日志
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            日志消息
     */
    @Deprecated
    public static void logTaggedDeprecated(String tag, String message) {
        log(tag + "#" + message);
    }

    /**
     * 异常日志,建议使用logError
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            日志消息
     * @param throwable
     *            异常
     */
    @Deprecated
    public static void logErrorDeprecated(String tag, String message, Throwable throwable) {
        logException(tag + "#" + message, throwable);
    }

    /**
     * 带有TAG的日志,建议使用logTagged
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            日志消息
     */
    @Deprecated
    public static void logTaggedAlt(String tag, String message) {
        log(tag + "#" + message);
    }

    /**
     * 异常日志,建议使用logError
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            错误消息
     * @param throwable
     *            异常
     */
    @Deprecated
    public static void logErrorAlt(String tag, String message, Throwable throwable) {
        logException(tag + "#" + message, throwable);
    }

    /**
     * 异常日志,建议使用logError
     * 
     * @param message
     *            错误消息
     * @param throwable
     *            异常
     */
    @Deprecated
    public static void logThrowable(String message, Throwable throwable) {
        logException(message, throwable);
    }

    /**
     * 带有TAG的日志, deprecated
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            日志消息
     */
    @Deprecated
    public static void logTaggedCompat(String tag, String message) {
        log(tag + "#" + message);
    }

    /**
     * 异常日志,deprecated
     * 
     * @param tag
     *            指定Tag
     * @param message
     *            错误消息
     * @param throwable
     *            异常
     */
    @Deprecated
    public static void logErrorCompat(String tag, String message, Throwable throwable) {
        logException(tag + "#" + message, throwable);
    }

    /**
     * 打印日志
     * 
     * @param message
     *            消息
     */
    public static void log(String message) {
        if (!isEnabled()) {
            return;
        }

        // Any failure inside the custom logger is caught and sent to logcat so logging never
        // breaks the caller.
        try {
            logger.log(message);
        } catch (Throwable t) {
            // just skip exception
            Log.i(TAG, "log failed", t);
        }
    }

    /**
     * 收集错误日志
     * 
     * @param message
     *            消息
     * @param throwable
     *            异常
     */
    public static void logException(String message, Throwable throwable) {
        if (!isEnabled()) {
            return;
        }

        // Only Exception is caught here, unlike log(), so an Error thrown by the logger still
        // propagates.
        try {
            logger.log(message, throwable);
        } catch (Exception e) {
            // just skip exception
            Log.i(TAG, "log failed", e);
        }
    }

    /**
     * 设置日志处理类
     * 
     * @param logger
     *            处理类
     */
    public static void setLogger(ILogger logger) {
        // The logger must not be null; setTag is called on it right away, and every message then
        // goes under TAG.
        SdkLogger.logger = logger;
        logger.setTag(TAG);
    }

    /**
     * clear logs
     */
    public static void clearLogs() {
        // Does nothing when the current logger cannot clear, including when none is set.
        if (logger instanceof Clearable) {
            ((Clearable) logger).clear();
        }
    }

    /**
     * 判断是否使用日志处理类
     * 
     * @return 是否使用日志处理类
     */
    private static boolean isEnabled() {
        // Checked before any string work so disabled logging costs almost nothing.
        return enabled && logger != null;
    }
}
