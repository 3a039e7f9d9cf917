/*
 * Wraps android.util.Log with one process-wide on/off switch, so every call is dropped unless
 * setEnable(true) has been called. The level methods pass tag and message straight through.
 * logMethod tags its line with the caller's simple class name and method name, read from the
 * stack. logJson pretty-prints JSON text with a two-space indent inside a dashed block. printLog
 * and printBlock write everything at debug level under a one-space tag.
 */
package com.dortefen.bangbang.uicomponents.util;

import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    /**
     * Off by default. Every public logging method does nothing until setEnable(true).
     */
    private static boolean DEBUG = false;


    public static void logVerbose(String tag, String msg) {
        if (isEnable()) {
            // A null message is logged as the quoted text "NULL", so it still shows up.
            Log.v(tag, msg == null ? "\"NULL\"" : msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (isEnable()) {
            Log.d(tag, msg == null ? "\"NULL\"" : msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (isEnable()) {
            Log.i(tag, msg == null ? "\"NULL\"" : msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (isEnable()) {
            Log.w(tag, msg == null ? "\"NULL\"" : msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (isEnable()) {
            Log.e(tag, msg == null ? "\"NULL\"" : msg);
        }
    }

    public static void logMethod(String message) {
        if (isEnable()) {
            // Both caller lookups read stack frame 4. That index assumes they are called directly
            // from logMethod, which the caller calls directly. Adding a wrapper shifts the frame.
            printLog(getCallerClassName(), getCallerMethodName() + "(): " + message);
        }
    }

    public static void logJson(String tag, Object msg) {
        if (!isEnable()) {
            return;
        }

        // Tried first as a JSON object, then as an array. msg must be non-null, since toJsonOrNull
        // calls toString() on it.
        Object json = toJsonOrNull(msg);
        if (json != null) {
            try {
                if (json instanceof JSONObject) {
                    // toString(2) indents each nesting level by two spaces.
                    printBlock(tag, ((JSONObject) json).toString(2));
                } else if (json instanceof JSONArray) {
                    printBlock(tag, ((JSONArray) json).toString(2));
                } else {
                    printBlock(tag, msg);
                }
                return;
            } catch (JSONException e) {
                // failed to pretty-print as a JSON blob.
            }
        }

        // Text that is neither JSON form, or that fails to pretty-print, goes out unchanged in the
        // same block.
        printBlock(tag, msg);
    }

    // Internal Functions

    /**
     * String used for horizontal separator.
     */
    private static final String HORIZONTAL_SEPARATOR = " ";

    /**
     * Every block and method line uses Log.d, whatever level the caller might expect.
     */
    private static void printLog(String tag, String message) {
        Log.d(tag, message);
    }


    private static String repeatDash(int count) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("-");
        }
        return sb.toString();
    }

    private static void printBlock(String prefix, Object object) {
        final String title = " " + prefix + " ";
        // The single-space lines before and after set the block apart in logcat.
        printLog(HORIZONTAL_SEPARATOR, HORIZONTAL_SEPARATOR);
        // Header and footer match in width. Tag "Net" gives title " Net ", so both lines are 105
        // characters.
        printLog(HORIZONTAL_SEPARATOR, repeatDash(50) + title + repeatDash(50));
        // A null object prints as "null".
        printLog(HORIZONTAL_SEPARATOR, object + "");
        // The title's length plus 100 matches the header's two 50-dash runs around the title.
        printLog(HORIZONTAL_SEPARATOR, repeatDash(title.length() + 100));
        printLog(HORIZONTAL_SEPARATOR, HORIZONTAL_SEPARATOR);
    }

    private static String getCallerMethodName() {
        return Thread.currentThread().getStackTrace()[4].getMethodName();
    }

    private static String getCallerClassName() {
        // Splits on '.' and keeps the last part, so com.example.Foo gives Foo.
        String[] parts = Thread.currentThread().getStackTrace()[4].getClassName().split("[\\.]");
        return parts[parts.length - 1];
    }

    private static Object toJsonOrNull(Object object) {
        try {
            // Returns here only when the text parses as a JSON object.
            return new JSONObject(object.toString());
        } catch (JSONException e) {
        }
        try {
            // The JSONArray(Object) constructor exists only from KITKAT. Older versions fall
            // through to null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new JSONArray(object);
            }
        } catch (JSONException e) {
        }
        // Reached when neither parse succeeds; logJson then prints msg unchanged.
        return null;
    }

    public static boolean isEnable() {
        return DEBUG;
    }

    public static void setEnable(boolean enable) {
        // One switch for the whole process, affecting every tag at once.
        DEBUG = enable;
    }
}
