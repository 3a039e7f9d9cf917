/*
 * Coordinates processes of one app through shared preferences. setAccessed stores a flag with the
 * server time and process ID under a key; isAccessed reports it only if set by another process
 * within the given number of seconds. registerListener records sync-point and value keys with
 * their listener under lock and, on the first call, schedules the SyncTimerTask built in the
 * constructor every three seconds after a three-second delay.
 */
package com.dortefen.wmdalite.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortefen.wmdalite.MDALiteUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MultiInstanceSyncLogic {

	/**
	 * Maps a sync-point key to the value key its waiter wants.
	 */
	HashMap<String, String> keyValues = new HashMap<String, String>();

	/**
	 * Maps a value key to its listener; registering the same value key again replaces the earlier
	 * listener.
	 */
	HashMap<String, Listener> listeners = new HashMap<String, Listener>();

	Context mContext;

	Timer timer;

	private static final Map<Context, MultiInstanceSyncLogic> instances = new HashMap<Context, MultiInstanceSyncLogic>();

	public static synchronized MultiInstanceSyncLogic getInstance(Context context) {

		if (null == context)
			return null;
		synchronized (instances) {
			Context appContext = context.getApplicationContext();
			MultiInstanceSyncLogic instance = instances.get(appContext);
			if (null == instance) {
				instance = new MultiInstanceSyncLogic(appContext);
				instances.put(appContext, instance);
			}
			return instance;
		}
	}

	private MultiInstanceSyncLogic(Context context) {

		mContext = context;
		initTimer();
	}

	/**
	 * Judge should request deviceId.<br>
	 * 
	 */
	public synchronized boolean isAccessed(String key, long duration) {
		boolean ret = false;
		if (null != mContext) {
			try {
				SharedPreferences prefs = MDALiteUtil.getPreferences(mContext);
				boolean accessed = prefs.getBoolean(key, false);
				ret = accessed;
				// Companion keys follow the key, for example "get_device_id_point_time" and
				// "get_device_id_point_pid".
				long time = prefs.getLong(String.format("%s_time", key), 0);
				long pid = prefs.getLong(String.format("%s_pid", key), 0);
				long currentPid = android.os.Process.myPid();
				// The flag expires once stored time plus duration is before now: with duration
				// 300, a flag set at 1000 reads as unset from 1301.
				if ((time + duration) < MDALiteUtil.getServerTimeSeconds()) {
					accessed = false;
					MDALiteUtil.logDebug("MultiInstanceSyncLogic", "isAccessed key " + key + " is time out duration:"
							+ duration);
				}
				ret = accessed;
				// the same process never counts as already accessed
				if (pid == currentPid) {
					MDALiteUtil.logDebug("MultiInstanceSyncLogic", "isAccessed key " + key
							+ " is the same pid,not sync:" + duration);
					ret = false;
				}

			} catch (Exception e) {

				// After an exception the result keeps its last assignment, which may be the raw
				// stored flag.
				MDALiteUtil.logError("MultiInstanceSyncLogic", "isAccessed exception: " + e.toString());
			}
		}

		return ret;
	}

	public synchronized void setAccessed(String key, boolean isAccessed) {
		try {
			SharedPreferences prefs = MDALiteUtil.getPreferences(mContext);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean(key, isAccessed);
			// Time and pid are stored with the flag so isAccessed can expire it and ignore it in
			// the writing process.
			prefsEditor.putLong(String.format("%s_time", key), MDALiteUtil.getServerTimeSeconds());
			prefsEditor.putLong(String.format("%s_pid", key), android.os.Process.myPid());
			// commit writes synchronously, so the claim is stored before the caller continues.
			prefsEditor.commit();
		} catch (Exception e) {
			MDALiteUtil.logError("MultiInstanceSyncLogic", "setAccessed exception: " + e.toString());
		}
	}

	/**
	 * Request a notification that a value is available for a given key.<br>
	 * 
	 * @param pointKey
	 *            A key representing the sync point.
	 * @param valueKey
	 *            A key representing the share value to request.
	 * @param listener
	 *            A listener implementation
	 */
	public synchronized void registerListener(String pointKey, String valueKey, Listener listener) {
		synchronized (lock) {
			if (null != keyValues)
				keyValues.put(pointKey, valueKey);

			if (null != listeners)
				listeners.put(valueKey, listener);
		}
		// The task is scheduled once, since scheduling the same TimerTask again throws
		// IllegalStateException; later calls only add entries.
		if (!timerScheduled) {
			timer.schedule(timerTask, 3 * 1000, 3 * 1000);
			timerScheduled = true;
		}
	}

	Object lock = new Object();
	private TimerTask timerTask;
	private boolean timerScheduled = false;

	private void initTimer() {

		timer = new Timer();
		timerTask = new SyncTimerTask(this);
	}

	/**
	 * Interface that notifies an observer that a value is available.
	 */
	public static interface Listener {
		public void onAvailable(Object value);
	}
}
