/*
 * Handles phone-state broadcasts in two steps. Each intent is first handed to the
 * PhoneStatusObserver singleton when one exists, with its exceptions logged. Then, unless the
 * current user has turned call reminders off or the broadcast is an outgoing call, the current
 * call state decides whether VisitorCallRemindService is started. isNormal screens the ringing
 * number before a reminder is requested.
 */
package air.com.wuba.bangbang.common.receiver;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.model.PhoneStatusObserver;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.visitorremind.VisitorCallRemindService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStatReceiver extends BroadcastReceiver{
	private static final String TAG = "PhoneStatContext";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null){
			return;
		}
		
		if(PhoneStatusObserver.getInstance() != null){
			try {
				PhoneStatusObserver.getInstance().onPhoneStatChange(intent);
			} catch (Exception e) {
				Log.e(TAG, e.getStackTrace().toString());
			}
		}
		/**
		 * 通话结束提示
		 */
		if (!SharedPreferencesUtil.getInstance(context).getBoolean(User.getInstance().getUid()+User.getInstance().getIndustryID()+"visitor_call_remind_off", false) 
				&& !intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// Reached only when the preference keyed by uid + industry ID +
			// "visitor_call_remind_off" is not true (default false, so reminders are on).
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			Intent sendIntent = new Intent(context, VisitorCallRemindService.class);
			// Only ringing and idle start the service; off-hook does nothing. Type 1 carries the
			// incoming number, type 0 marks the idle state.
			switch (tm.getCallState())  {
				case TelephonyManager.CALL_STATE_RINGING:
					String incomingNum = intent.getStringExtra("incoming_number");
					if(isNormal(context,incomingNum)){
						sendIntent.putExtra("type", 1);
						sendIntent.putExtra("incomingNum", incomingNum);
						context.startService(sendIntent);
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					sendIntent.putExtra("type", 0);
					context.startService(sendIntent);
					break;
			}
		}
	}
	/**
	 * True only for a non-null number of at least 7 characters not starting with "400": "1234567"
	 * gives true, while "4001234567" and "12345" give false.
	 */
	public boolean isNormal(Context context,String incomingNum){
		boolean reminderSet = false;
		try{
		
			if(incomingNum!=null&&incomingNum.length()>=7){
				if(!"400".equals(incomingNum.substring(0,3))){
					reminderSet = true;
				}
			}
		}catch(Exception e){
			
		}
		return reminderSet;
	}

}
