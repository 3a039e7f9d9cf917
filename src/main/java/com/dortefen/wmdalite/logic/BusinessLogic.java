/*
 * Keeps one instance per application context that makes sure a device ID exists and decides when
 * queued events go out. ensureDeviceId either schedules a send at once, posts a device-ID request
 * handled by DeviceIdResponseHandler, or waits through MultiInstanceSyncLogic while another
 * process holds the request.
 */
package com.dortefen.wmdalite.logic;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.http.HttpClientManager;
import com.dortefen.wmdalite.json.JsonLogic;
import com.dortefen.wmdalite.manager.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务逻辑类<br>
 */
public class BusinessLogic {

	final Context mContext;

	/**
	 * Keyed by application context, so every Context of one app maps to the same instance.
	 */
	private static final Map<Context, BusinessLogic> instances = new HashMap<Context, BusinessLogic>();

	public static BusinessLogic getInstance(Context context) {
		if (null == context)
			return null;
		synchronized (instances) {
			Context appContext = context.getApplicationContext();
			BusinessLogic instance = instances.get(appContext);
			if (null == instance) {
				// The instance keeps the application context used as the map key.
				instance = new BusinessLogic(appContext);
				instances.put(appContext, instance);
			}
			return instance;
		}
	}

	private BusinessLogic(Context context) {
		mContext = context;
	}
	
	/**
	 * 获取设备ID<br>
	 */
	public void ensureDeviceId() {

		// There are three cases: an ID is stored; no ID and no other process claimed the request
		// in the last 300 seconds; or another process holds the claim.
		if (!TextUtils.isEmpty(DataStructManager.getInstance(mContext).getDeviceId())) {

			if (isTimeForSendEvent()) {
				EventDispatcher.getInstance(mContext).scheduleSend(0);
			}
			
		} else if (!MultiInstanceSyncLogic.getInstance(mContext).isAccessed("get_device_id_point", 5 * 60)) {

			// The claim is committed before the request, so other processes see it and wait
			// instead of requesting too.
			MultiInstanceSyncLogic.getInstance(mContext).setAccessed("get_device_id_point", true);

			requestDeviceId();
		} else {

			MultiInstanceSyncLogic.getInstance(mContext).registerListener("get_device_id_point", "device_id",
					new AvailableListener(this));
		}

	}
	/**
	 * 请求获取设备ID<br>
	 */
	private void requestDeviceId() {

		JSONObject j = JsonLogic.toJsonObject(DataStructManager.getInstance(mContext).getDeviceIdParameter());
		MDALiteUtil.logDebug("BusinessLogic", "getDeviceID string:" + j.toString());
		// With verbose set the request body is only logged, never posted.
		if (!MDALiteUtil.verbose) {
			HttpClientManager.post(mContext, MDALiteUtil.deviceIdUrl, new DeviceIdResponseHandler(this), j,
					"Authorization", DataStructManager.getInstance(mContext).getAppKey());
		}

	}

	/**
	 * Judge that if is it the time for sending event.
	 */
	public boolean isTimeForSendEvent() {

		boolean ret = false;
		try {
			if (TextUtils.isEmpty(DataStructManager.getInstance(mContext).getDeviceId())) {
				MDALiteUtil.logDebug("BusinessLogic", "isTimeForSendEvent device id is empty:" + ret);
			} else if (!MDALiteUtil.isNetworkAvailable(mContext)) {
				MDALiteUtil.logDebug("BusinessLogic", "isTimeForSendEvent network is not connected:" + ret);
			} else {
				long reportTime = DataStructManager.getInstance(mContext).getReportTime();
				// Sending is due when the report time is more than 1800 seconds from server time
				// in either direction, more than 20 events are queued, or DEBUG is set; a report
				// 1000 seconds ago with 5 events gives false.
				if (Math.abs(MDALiteUtil.getServerTimeSeconds() - reportTime) > 30*60 || 
						EventDispatcher.getInstance(mContext).getEventCount() > 20 || MDALiteUtil.DEBUG) {
					ret = true;
				}
			}
		} catch (Exception e) {
			// Any exception leaves the result false.
			MDALiteUtil.logError("BusinessLogic", "isTimeForSendEvent exception: " + e.toString());
		}

		return ret;
	}
}
