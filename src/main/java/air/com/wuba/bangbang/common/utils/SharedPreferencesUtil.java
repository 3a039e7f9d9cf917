package air.com.wuba.bangbang.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings: one preference file, and a second one for the work bench headers. */
public class SharedPreferencesUtil {

    /**
     * There is one lazily made wrapper per preference file, kept for the life of the process.
     */
    private static SharedPreferencesUtil instance;
    private static SharedPreferencesUtil headerInstance;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context, String name) {
        // Uses the application context so that the static instances hold no activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot create two wrappers.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context, "bangbang");
        }
        return instance;
    }

    public static synchronized SharedPreferencesUtil getHeaderInstance(Context context) {
        if (headerInstance == null) {
            headerInstance = new SharedPreferencesUtil(context, "bangbang_header");
        }
        return headerInstance;
    }

    public java.util.Map<String, ?> getAll() { return sp.getAll(); }

    public boolean isContainKey(String key) {
        return sp.contains(key);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null; use isContainKey to tell the two
        // apart.
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean setString(String key, String value) {
        // Only this setter uses commit: it writes before returning and reports success. The other
        // setters use apply, which returns at once and writes in the background.
        return sp.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        // A missing key reads as 0. A key stored under another type throws ClassCastException.
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    public void setFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }
}
