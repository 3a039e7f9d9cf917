/*
 * Forwards every broadcast it receives to the current PhoneStatContext and drops it when no
 * context exists. Exceptions from the handler are logged instead of being passed on.
 */
package com.dortefen.bangbang.extention.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PhoneStatReceiver extends BroadcastReceiver {
	private final String TAG = "PhoneStatContext";
	public PhoneStatReceiver() {
		Log.i(TAG, "PhoneStatReceiver 启动");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(PhoneStatContext.instance != null) {
			try {
				PhoneStatContext.instance.onPhoneStatChange(intent);
			} catch(Exception e) {
				Log.e(TAG, e.getStackTrace().toString());
			}
		}
	}
}
