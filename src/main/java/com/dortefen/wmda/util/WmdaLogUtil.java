/*
 * Holds process-wide static switches and endpoint strings that the rest of the SDK reads, plus
 * stateless helpers for logging, timing, ids and device facts. Debug and info output passes only
 * while debug is true, whereas error output is always written. Event records also go to an
 * optional app callback set through setEventLogCallBack. Each device helper queries one Android
 * system service, and most return an empty string when the lookup throws.
 */
package com.dortefen.wmda.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dortefen.wmda.api.WMDAConfig;

import java.util.Calendar;
import java.util.UUID;

/**
 * Logging of the SDK, with the device, time and id helpers its managers share.
 */
public class WmdaLogUtil {
    /**
     * Gates the output of debug, d and i; error output ignores it.
     */
    public static boolean debug = false;
    public static int logLevel = Log.VERBOSE;
    public static boolean verboseLog = false;
    public static boolean trackAllFragments = false;
    public static boolean autoTrackFragment = false;
    public static boolean showCirclableView = false;
    public static String registerUrl = "http://metrics.service.example/wmda/regist";
    public static String uploadUrl = "http://metrics.service.example/wmda/report";
    public static String STRATEGY_URL = "http://metrics.service.example/wmda/conf";
    private static WMDAConfig.EventLogCallBack eventLogCallBack;

    public static void init() {
        // Keeps the current level when debug is on and otherwise forces ERROR. A later call with
        // debug on keeps ERROR, since nothing here restores the earlier level.
        logLevel = debug ? logLevel : Log.ERROR;
    }

    public static void setEventLogCallBack(WMDAConfig.EventLogCallBack callBack) {
        eventLogCallBack = callBack;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    /** Hands each recorded event to the app's callback, if it set one. */
    public static void logEvent(String tag, String kind, Object event) {
        // The debug line is written first, and only when debug is on. The callback receives
        // String.valueOf(event), so a null event arrives as "null".
        debug(tag, kind + ": " + event);
        if (eventLogCallBack != null) {
            eventLogCallBack.onEventLog(kind, String.valueOf(event));
        }
    }

    public static void logCost(String tag, String name, long start) {
        // With start 1000 and a current time of 1250, this logs "<name> cost 250ms". start must
        // therefore come from a System.currentTimeMillis reading such as currentTime.
        debug(tag, name + " cost " + (currentTime() - start) + "ms");
    }

    public static void logTime(String tag, String name, long start) {
        logCost(tag, name, start);
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as a non-negative number, and %032x pads
            // it to 32 hex digits, so a digest with leading zero bytes keeps its full length. A
            // null input or an encoding failure lands in the catch and returns an empty string.
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Compares calendar year and day of year in the default time zone. For example, 00:01 and
        // 23:59 of the same local day match, while 23:59 and the next day's 00:01 do not.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static String generateActionId() {
        // A random UUID string has 36 characters including four hyphens; removing the hyphens
        // leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The page id of an event that names none. */
    public static String getDefaultPageId() {
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and that case is reported as
        // none, like a disconnected network. Any connected type other than wifi counts as mobile.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    public static String getImei(Context context) {
        try {
            // The catch turns a denied or failed lookup into an empty string instead of an
            // exception.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getResolution(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Width comes first, for example "1080*1920" on a 1080-by-1920 portrait display.
        return m.widthPixels + "*" + m.heightPixels;
    }
}
