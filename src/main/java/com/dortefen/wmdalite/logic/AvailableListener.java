/*
 * Listener registered while another process holds the device-ID request; when the shared ID
 * arrives it asks for an immediate send if BusinessLogic says sending is due.
 */
package com.dortefen.wmdalite.logic;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.manager.EventDispatcher;

/**
 * 设备ID可用时的回调处理类<br>
 */
class AvailableListener implements MultiInstanceSyncLogic.Listener {
	final BusinessLogic businessLogic;

	AvailableListener(BusinessLogic businessLogic) {
		this.businessLogic = businessLogic;
	}

	@Override
	public void onAvailable(Object object) {
		// The cast throws ClassCastException unless the value is a String.
		String deviceID = (String) object;
		MDALiteUtil.logDebug("BusinessLogic", "AvalibleListner onAvalible deviceID:"+deviceID);
		if (businessLogic.isTimeForSendEvent()) {
			EventDispatcher.getInstance(businessLogic.mContext).scheduleSend(0);
		}
	}

}
