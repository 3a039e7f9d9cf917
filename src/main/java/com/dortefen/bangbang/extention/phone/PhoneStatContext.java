/*
 * Connects Android phone-state broadcasts to an AIR extension context. It keeps the number from
 * the latest ringing call. When a call that rang goes back to idle, it sends an incoming-call
 * event to the script side with that number. The static instance is set in the constructor and
 * cleared in dispose, and it is how the receiver and the dialog activity reach this context, so
 * they act only while a context exists. Script calls popupDialog to store an id and open the
 * dialog, and can read the number and id back through the two getter functions.
 */
package com.dortefen.bangbang.extention.phone;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dortefen.bangbang.extention.FunctionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话事件监听
 * @filename PhoneStatContext.java
 */
public class PhoneStatContext extends FREContext  {
	 
	/**
	 * 电话接入
	 */
	static final String EVENT_INCOMING = "event_incoming";
	/**
	 * 启动帮帮
	 */
	static final String EVENT_MORE = "event_more";
	/**
	 * 关闭自动弹窗
	 */
	static final String EVENT_OFF = "event_off";
	/**
	 * 类别
	 */
	public static final String contextType = "phonestatcontext";
	/**
	 * 当前实例
	 */
	public static PhoneStatContext instance = null;
	/**
	 * 来电号码
	 */
	private String incomingNum = null;
	/**
	 * 简历编号
	 */
	private String infoId = null;
	/**
	 * 是否来电
	 */
	private boolean incomingFlag = false;
	/**
	 * Tag
	 */
	private final String TAG = "PhoneStatContext";
	/**
	 * 构造函数
	 */
	public PhoneStatContext() {
		// The newest context becomes the shared instance, replacing any earlier one.
		instance = this;
	}
	/**
	 * 销毁
	 */
	@Override
	public void dispose() {
		// Once this is null, the receiver and the dialog ignore later broadcasts and clicks.
		instance = null;
	}
	/**
	 * 对外方法
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("getIncomingNumber", new FunctionHelper() {
			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs)
					throws Exception {
				Log.i(TAG, "获取来电号码" + incomingNum);
				return FREObject.newObject(incomingNum);
			}
		});
		functionMap.put("getInfoId", new FunctionHelper() {
			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs)
					throws Exception {
				Log.i(TAG, "获取简历编号" + infoId);
				return FREObject.newObject(infoId);
			}
		});
		functionMap.put("popupDialog", new FunctionHelper() {
			@Override
			public FREObject invoke(FREContext context, FREObject[] passedArgs)
					throws Exception {
				// Three arguments are required. The id at index 0 is stored even when no dialog
				// opens, so getInfoId returns it afterwards.
				PhoneStatContext.this.infoId = passedArgs[0].getAsString();
				String name = passedArgs[1].getAsString();
				String info = passedArgs[2].getAsString();
				Log.i(TAG, "对话框提示：" + name);
				// The dialog opens only when both id and name are non-empty; info may be null or
				// empty.
				if(PhoneStatContext.this.infoId != null && !PhoneStatContext.this.infoId.equals("")
						&& name != null && !name.equals("")) {
					Intent i = new Intent(PhoneStatContext.this.getActivity().getApplicationContext(), ZPDialogActivity.class);
					i.putExtra("name", name);
					i.putExtra("info", info);
					// NEW_TASK is required because the activity is started from the application
					// context, not from an activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PhoneStatContext.this.getActivity().getApplicationContext().startActivity(i);
				}
				return null;
			}
		});
		return functionMap;
	}
	/**
	 * 电话监听处理
	 * @param intent
	 */
	public void onPhoneStatChange(Intent intent) {
		// A new outgoing call clears the flag, so the idle state that follows dialing sends
		// nothing.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			incomingFlag = false;
	    } else {
	    	TelephonyManager telephonyManager = 
	    			(TelephonyManager)PhoneStatContext.this.getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    	switch(telephonyManager.getCallState()) {
		    	case TelephonyManager.CALL_STATE_RINGING:
		    		incomingFlag = true;
		    		// The number is kept after the call ends, because dispatchEvent and the getter
		    		// read it later.
		    		incomingNum = intent.getStringExtra("incoming_number");
		    		Log.i(TAG, "来电" + incomingNum);
		    		break;
		    	case TelephonyManager.CALL_STATE_OFFHOOK:
		    	    break;
		    	case TelephonyManager.CALL_STATE_IDLE:
		    		// The event fires on ringing then idle (a missed call), and also on ringing,
		    		// offhook, then idle (an answered call), because offhook leaves the flag set.
		    		if (incomingFlag) {
		    		    Log.i(TAG, "incoming IDLE");
		    		    incomingFlag = false;
		    		    dispatchEvent(EVENT_INCOMING);
		    		}
		    		break;
	        }
	    }
	}
	/**
	 * 分发事件
	 * @param name
	 */
	public void dispatchEvent(String name) {
		Log.i(TAG, "ane发送事件" + name);
		// Nothing is sent until a number has been captured. This also holds for the more and off
		// events from the dialog; the number travels as the event level.
		if(incomingNum != null && !incomingNum.equals("")) {
			dispatchStatusEventAsync(name, incomingNum);
		}
	}
}
