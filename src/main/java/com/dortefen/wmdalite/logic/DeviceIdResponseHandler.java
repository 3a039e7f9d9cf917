/*
 * Handles the device-ID HTTP reply: on success it stores the returned ID and schedules an
 * immediate send when BusinessLogic says sending is due. Errors and other reply codes are only
 * logged or ignored.
 */
package com.dortefen.wmdalite.logic;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.http.HttpClientManager;
import com.dortefen.wmdalite.manager.EventDispatcher;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 获取设备ID接口返回结果 处理类<br>
 */
class DeviceIdResponseHandler implements HttpClientManager.HttpCallback {
	final BusinessLogic businessLogic;

	DeviceIdResponseHandler(BusinessLogic businessLogic) {
		this.businessLogic = businessLogic;
	}

	@Override
	public void onError(VolleyError error) {
		// Nothing is stored or scheduled on failure.
		MDALiteUtil.logError("BusinessLogic", "getDeviceID postAsyn fail: " + error.toString());

	}

	@Override
	public synchronized void onSuccess(JSONObject response) {
		if (null != response) {
			try {
				MDALiteUtil.logDebug("BusinessLogic", "getDeviceID postAsyn success:" + response.toString());
				String msgcode = response.getString("msgcode");
				// Only msgcode "0" counts; another code leaves the stored ID unchanged, and a
				// missing field makes getString throw into the catch below.
				if ("0".equalsIgnoreCase(msgcode)) {
					String deviceId = response.getString("devid");
					DataStructManager.getInstance(businessLogic.mContext).setDeviceId(deviceId);
					if (businessLogic.isTimeForSendEvent()) {
						EventDispatcher.getInstance(businessLogic.mContext).scheduleSend(0);
					}
				}
			} catch (Exception e) {
				MDALiteUtil.logError("BusinessLogic", "getDeviceID onResponse error: " + e.toString());
			}
		}
	}

}
