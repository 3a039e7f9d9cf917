/*
 * Forwards every alarm broadcast to the AlarmContext currently held in freContextInstance.
 * AlarmContext sets this field when constructed and clears it on dispose.
 */
package com.dortefen.bangbang.extention.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	public static AlarmContext freContextInstance=null;
	
	@Override
	public void onReceive(Context arg0, Intent activty) {
		
		// Broadcasts that arrive while no context is registered are dropped.
		if(freContextInstance != null){
			freContextInstance.dispatchEvent();
		}
		
	}

}
