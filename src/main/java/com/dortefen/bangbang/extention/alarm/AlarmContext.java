/*
 * Drives a repeating alarm for the AIR side. createManager obtains the AlarmManager, start
 * schedules repeating broadcasts to AlarmReceiver, and stop cancels them. Constructing a context
 * stores it in AlarmReceiver's static field, and dispose clears that field. Each alarm broadcast
 * therefore becomes a status event on the most recently constructed live context. createManager
 * must be called before start or stop, because alarmManager is assigned only there.
 */
package com.dortefen.bangbang.extention.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dortefen.bangbang.extention.FunctionHelper;

import java.util.HashMap;
import java.util.Map;

public class AlarmContext extends FREContext {

	
	/**
	 * Passed as the event code, with STATUS as the level, in dispatchEvent.
	 */
	static final String ALARM_ONTIME = "alarm_ontime";
	static final String STATUS = "ontime";
	private AlarmManager alarmManager;
	public static final String contextType = "alarmcontext";
	
	/**
	 * The latest construction wins: a second AlarmContext replaces the first as the receiver's
	 * target.
	 */
	public AlarmContext() {
		AlarmReceiver.freContextInstance = this;
	}
	
	
	@Override
	public void dispose() {
		AlarmReceiver.freContextInstance = null;
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
	
		Map<String,FREFunction> functionMap = new HashMap<String,FREFunction>();
		
		functionMap.put("createManager", new FunctionHelper(){
			public FREObject invoke(FREContext context, FREObject[] args)	throws Exception {
				alarmManager = (AlarmManager)getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				return FREObject.newObject(null);
			}
		});
		
		
		functionMap.put("start", new FunctionHelper(){
			public FREObject invoke(FREContext context, FREObject[] args)	throws Exception {
				int timelong = args[0].getAsInt();
				Intent intent = new Intent(context.getActivity(),AlarmReceiver.class);
				// Request code 0 and flags 0 make this PendingIntent identical to the one built in
				// stop, which lets cancel find it.
				PendingIntent pi = PendingIntent.getBroadcast(context.getActivity(), 0, intent, 0);
				long nowtime =System.currentTimeMillis();
				// The first trigger fires immediately, then repeats every timelong milliseconds.
				// For example, 60000 fires now and then once a minute. RTC uses wall-clock time.
				alarmManager.setRepeating(AlarmManager.RTC, nowtime, timelong, pi);
				return FREObject.newObject(null);
			}
		});
		
		functionMap.put("stop", new FunctionHelper(){
			public FREObject invoke(FREContext context, FREObject[] args)	throws Exception {
				Intent intent = new Intent(context.getActivity(),AlarmReceiver.class);
				// Rebuilt with the same target, request code and flags as in start, so it matches
				// the scheduled alarm.
				PendingIntent pi = PendingIntent.getBroadcast(context.getActivity(), 0, intent, 0);
				alarmManager.cancel(pi);
				return FREObject.newObject(null);
			}
		});

		
	
		return	functionMap;
	}
	
	/**
	 * Called by AlarmReceiver on each broadcast.
	 */
	public void dispatchEvent(){
		this.dispatchStatusEventAsync(ALARM_ONTIME, STATUS);
	}

}
