package com.dortefen.wmdalite;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Settings, logging and device facts shared by the lite SDK.
 */
public class MDALiteUtil {
    public static boolean DEBUG = false;
    /** Requests are only logged, not sent. */
    public static boolean verbose = false;
    /** Pages are timed from the activity lifecycle instead of onPageStart/onPageEnd. */
    public static boolean reportEnabled = false;
    /** 1 while a send is in flight. */
    public static int errorCount = 0;
    /** Longest crash stack kept, in characters. */
    public static int timeoutMillis = 10000;
    /**
     * Both URLs stay null until initUrls runs.
     */
    public static String reportUrl;
    public static String deviceIdUrl;

    public static void initUrls(Context context) {
        reportUrl = string(context, "wmdalite_report_url");
        deviceIdUrl = string(context, "wmdalite_get_device_id_url");
    }

    /**
     * Each name must exist as a string resource of the app. A missing name gives id 0, and
     * getString(0) throws Resources.NotFoundException.
     */
    private static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * All lite-SDK state shares this one private file. SyncTimerTask polls values from it.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("wmdalite", Context.MODE_PRIVATE);
    }

    /**
     * Read from the local clock and cut to whole seconds, e.g. 1700000000123 ms gives 1700000000.
     */
    public static long getServerTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getTimestampSeconds() {
        return String.valueOf(getServerTimeSeconds());
    }

    public static String truncate(String s, int max) {
        // Null passes through unchanged. "abcdef" with max 4 gives "abcd". A negative max throws
        // for any non-null string.
        return s == null || s.length() <= max ? s : s.substring(0, max);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", or "unknown" without a network; always one of these literals. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Only the four 2G subtypes and LTE are mapped explicitly. Every other non-Wi-Fi
        // connection, including unknown and 5G subtypes, is reported as "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /** The mobile types, the ones a carrier goes with. */
    public static boolean isValidNetworkType(String type) {
        // "wifi", "unknown" and null all give false.
        return "2g".equals(type) || "3g".equals(type) || "4g".equals(type);
    }

    public static String getSimOperator2(Context context) {
        // The numeric MCC+MNC of the SIM, which can be empty when there is no SIM.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress3(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalIp(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface order; the 4-byte check
            // skips IPv6. Returns "" when none is found or on any error.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            logError("MDALiteUtil", "getLocalIp " + e);
        }
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
