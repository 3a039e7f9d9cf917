package org.wrtc;

import android.util.Log;

import com.dortefen.wrtc.api.OnLoggingCallback;

/** Stand-in for the call engine's logger (org.wrtc): writes to the Android log and the callback. */
public class Logging {
    private static OnLoggingCallback callback;
    private static boolean nativeLibLoaded;

    public static void setLoggingCallBack(OnLoggingCallback cb) { callback = cb; }

    public static void setNativeLibLoaded(boolean loaded) { nativeLibLoaded = loaded; }

    private static void out(int level, String tag, String msg) {
        Log.println(level, tag, String.valueOf(msg));
        if (callback != null) callback.onLogCallBack(tag + ": " + msg);
    }

    public static void d(String tag, String msg) { out(Log.DEBUG, tag, msg); }
    public static void dt(String tag, String msg) { out(Log.DEBUG, tag, msg); }
    public static void e(String tag, String msg) { out(Log.ERROR, tag, msg); }
    public static void et(String tag, String msg) { out(Log.ERROR, tag, msg); }
}
