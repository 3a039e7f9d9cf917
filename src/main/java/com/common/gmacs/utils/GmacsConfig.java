package com.common.gmacs.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the IM SDK, kept in preferences: of the client, and of the user logged in. */
public class GmacsConfig {

    /**
     * GmacsEnvi.init must run first, because appContext is used directly. The stored value comes
     * back in its stored type. fallback is returned only when the key is absent.
     */
    private static Object get(String file, String key, Object fallback) {
        SharedPreferences p = GmacsEnvi.appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (!p.contains(key)) return fallback;
        return p.getAll().get(key);
    }

    private static void set(String file, String key, Object value) {
        SharedPreferences.Editor e = GmacsEnvi.appContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else e.putString(key, String.valueOf(value));
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        e.apply();
    }

    public static class ClientConfig {
        public static Object getParam(String key, Object fallback) { return get("gmacs_client", key, fallback); }
        public static void setParam(String key, Object value) { set("gmacs_client", key, value); }
        public static void removeParam(String key) {
            GmacsEnvi.appContext.getSharedPreferences("gmacs_client", Context.MODE_PRIVATE).edit().remove(key).apply();
        }
    }

    public static class UserConfig {
        public static Object getParam(String key, Object fallback) { return get("gmacs_user", key, fallback); }
        public static void setParam(String key, Object value) { set("gmacs_user", key, value); }
    }
}
