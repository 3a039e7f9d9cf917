/*
 * Handles a click on the offline alert's confirm button: it records the click, launches login
 * through LoginClient.launch with the alert page and 1, then dismisses the dialog and finishes the
 * alert page.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.view.View;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.wmda.autobury.WmdaAgent;

class OfflineAlertConfirmListener implements View.OnClickListener {
	
	final OfflineAlertActivity activity;
	final Dialog dialog;
	
	OfflineAlertConfirmListener(OfflineAlertActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	/**
	 * 跳转登录，关闭dialog并结束页面
	 * @param v　被点击view
	 */
	@Override
	public void onClick(View v) {
        WmdaAgent.onViewClick(v);
		// Login is started from the alert page while that page is still alive, before it finishes.
		LoginClient.launch(activity,1);
		dialog.dismiss();
		activity.finish();
	}
}
