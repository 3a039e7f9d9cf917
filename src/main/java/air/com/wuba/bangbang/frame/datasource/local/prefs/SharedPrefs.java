package air.com.wuba.bangbang.frame.datasource.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The newer screens' key-value store: one shared preferences file for the login state, the cached
 * lists and the chosen city and category.
 */
public class SharedPrefs {
    private final SharedPreferences prefs;

    /**
     * The application context is held so that no activity is kept alive. Every instance reads the
     * same "bangbang" file.
     */
    private SharedPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("bangbang", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper. All values live in the shared file, so separate instances
     * always agree.
     */
    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public String getString(String key) {
        // A missing key reads as "", not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return getLong(key, 0);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
