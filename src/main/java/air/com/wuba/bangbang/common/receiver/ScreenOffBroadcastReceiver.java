/*
 * Receives the screen-off broadcasts registered at boot and takes no action on them.
 */
package air.com.wuba.bangbang.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
