/*
 * Counts and logs failures around native calls. Every overload funnels into the three-argument
 * reportError, which adds one to a single static counter and writes an error line through
 * WChatLogger. As a result, errorCount grows by one for each report of any kind.
 */
package com.dortefen.wchat.api.utils;

/**
 * Where the SDK's calls into its native library report what went wrong; the errors are logged and
 * kept in the count that callers may read.
 */
public class NativeUtils {
    public static final int CALL_ERROR = 1;
    public static final int CALLBACK_ERROR = 2;
    public static final int RETRY_ERROR = 3;
    private static int errors;

    public static int errorCount() {
        return errors;
    }

    /**
     * With kind 3, retried true and an exception that prints as X, the logged line is "kind 3
     * after retry: X".
     */
    public static void reportError(int kind, Throwable e, boolean retried) {
        errors++;
        WChatLogger.error("kind " + kind + (retried ? " after retry: " : ": ") + e);
    }

    public static void reportError(Throwable e) {
        reportError(CALL_ERROR, e, false);
    }

    public static void reportError(Throwable e, boolean retried) {
        reportError(CALL_ERROR, e, retried);
    }

    public static void handleError(Throwable e) {
        reportError(CALL_ERROR, e, false);
    }

    public static void handleRetryError(Throwable e, boolean retried) {
        reportError(RETRY_ERROR, e, retried);
    }
}
