package com.dortefen.wmdalite.logic;

import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

/**
 * Looks every few seconds for the values that listeners wait for, and hands each over once it is
 * stored.
 */
class SyncTimerTask extends TimerTask {
	final MultiInstanceSyncLogic logic;

	SyncTimerTask(MultiInstanceSyncLogic logic) {
		this.logic = logic;
	}

	@Override
	public void run() {
		// Holding logic.lock keeps keyValues and listeners from changing mid-scan. Listeners run
		// under this lock, so they must not block.
		synchronized (logic.lock) {
			// The loop iterates over a copy because it removes entries from keyValues as it goes.
			for (Map.Entry<String, String> entry : new ArrayList<Map.Entry<String, String>>(logic.keyValues.entrySet())) {
				String value = MDALiteUtil.getPreferences(logic.mContext).getString(entry.getValue(), "");
				// An empty string counts as not yet stored. A listener is removed before it is
				// called, so it fires at most once.
				if (!TextUtils.isEmpty(value)) {
					logic.keyValues.remove(entry.getKey());
					MultiInstanceSyncLogic.Listener listener = logic.listeners.remove(entry.getValue());
					if (listener != null) {
						listener.onAvailable(value);
					}
				}
			}
		}
	}
}
