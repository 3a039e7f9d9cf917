package com.dortefen.wbpush.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.wbpush.PushUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Points that several processes of the app share through the push preferences: a point is active
 * while another process has set it, for at most the given seconds.
 */
public class KeyValueStore {
    private static KeyValueStore instance;
    private final Context context;

    private KeyValueStore(Context context) {
        // Keeps the application context, so an activity passed in is never held.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null only for a null context. The first non-null context is the one used for all
     * later calls.
     */
    public static synchronized KeyValueStore getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new KeyValueStore(context);
        }
        return instance;
    }

    public interface StoreCallback {
        void onAvailable(Object obj);
    }

    /**
     * A point is active only when it was set true, set within the last given seconds, and set by
     * another process. For example, a point set at second 1000 with seconds 30 stays active
     * through second 1030 inclusive. A point this process set always reads as inactive here.
     */
    public synchronized boolean isPointActive(String key, long seconds) {
        SharedPreferences prefs = PushUtils.getSharedPrefs(context);
        return prefs.getBoolean(key, false)
                && prefs.getLong(key + "_time", 0) + seconds >= System.currentTimeMillis() / 1000
                && prefs.getInt(key + "_pid", 0) != android.os.Process.myPid();
    }

    /**
     * Stamps the current second and this process id. commit writes synchronously, so the point is
     * on disk before this method returns.
     */
    public synchronized void setPoint(String key, boolean active) {
        PushUtils.getSharedPrefs(context).edit().putBoolean(key, active)
                .putLong(key + "_time", System.currentTimeMillis() / 1000)
                .putInt(key + "_pid", android.os.Process.myPid()).commit();
    }

    /** Calls back once the value is stored, looking every 3 seconds. */
    public void waitForPoint(String pointKey, final String valueKey, final StoreCallback callback) {
        // Each call starts its own timer thread, which keeps polling until the value is found.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String value = PushUtils.getSharedPrefs(context).getString(valueKey, "");
                // An empty string counts as not stored yet.
                if (!TextUtils.isEmpty(value)) {
                    timer.cancel();
                    // Runs on the timer's thread, not the caller's. The timer is cancelled first,
                    // so the callback is called at most once.
                    callback.onAvailable(value);
                }
            }
        }, 3000, 3000);
    }
}
