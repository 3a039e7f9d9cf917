/*
 * Reacts to the boot-completed broadcast by registering a ScreenOffBroadcastReceiver for
 * screen-off events; other actions are only logged.
 */
package air.com.wuba.bangbang.common.receiver;

import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	private final String TAG = "BootBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}
		Logger.d(TAG, "收到开机启动通知", intent.getAction());
		if (intent.getAction()
				.equals(Intent.ACTION_BOOT_COMPLETED)) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			// Registered at runtime through the application context, because screen-off broadcasts
			// reach only runtime-registered receivers and a receiver's own context cannot register
			// receivers.
			context.getApplicationContext().registerReceiver(new ScreenOffBroadcastReceiver(), filter);
		}
	}
	
}
