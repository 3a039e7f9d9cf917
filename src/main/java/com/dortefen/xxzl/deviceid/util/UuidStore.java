package com.dortefen.xxzl.deviceid.util;

import android.content.Context;

public class UuidStore {
    /**
     * Null when unset. Uses the "deviceid" file shared with DeviceIdPrefs, under the key "uuid".
     */
    public static String getUuid() {
        return AppContext.getContext().getSharedPreferences("deviceid", Context.MODE_PRIVATE).getString("uuid", null);
    }

    public static void saveUuid(String uuid) {
        AppContext.getContext().getSharedPreferences("deviceid", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
    }
}
