/*
 * Runs named repeating callbacks on the main looper through one process-wide instance.
 * registerAlarm posts a Runnable that reposts itself and records it under its tag. The Runnable
 * reposts only while the map still holds that same Runnable for the tag, so replacing or removing
 * the tag ends the chain, even when a run is already under way. Every access to the map is
 * synchronized on the instance.
 */
package air.com.wuba.bangbang.common.model.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Repeating timers by name, run on the main thread while the app lives. */
public class Alarm {

    public interface OnTimeListener {
        void onAlarmTiming();
    }

    private static Alarm instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> alarms = new HashMap<String, Runnable>();

    public static synchronized Alarm getInstance() {
        if (instance == null) {
            instance = new Alarm();
        }
        return instance;
    }

    public void init(Context context) {
    }

    /** Calls the listener every interval milliseconds, in place of any timer of that name. */
    public synchronized void registerAlarm(final String tag, final long interval, final OnTimeListener listener) {
        // The earlier timer is cleared first, so two chains never run under one tag.
        unregisterAlarm(tag);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.onAlarmTiming();
                synchronized (Alarm.this) {
                    if (alarms.get(tag) == this) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        alarms.put(tag, r);
        // The first call comes one interval after registering, not at once.
        handler.postDelayed(r, interval);
    }

    public synchronized void unregisterAlarm(String tag) {
        Runnable r = alarms.remove(tag);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }
}
