package com.dortefen.xxzl.deviceid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shares the "deviceid" preferences file with UuidStore, under different keys.
 */
public class DeviceIdPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        // An unset value reads as "", never null.
        return prefs(context).getString("deviceId", "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs(context).edit().putString("deviceId", deviceId).apply();
    }

    public static String getSmartId(Context context) {
        return prefs(context).getString("smartId", "");
    }

    public static void setSmartId(Context context, String smartId) {
        prefs(context).edit().putString("smartId", smartId).apply();
    }
}
