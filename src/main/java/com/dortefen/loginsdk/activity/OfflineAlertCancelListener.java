/*
 * Handles a click on the offline alert's cancel button: it records the click, dismisses the dialog
 * it was given and finishes the owning OfflineAlertActivity without starting login.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

class OfflineAlertCancelListener implements View.OnClickListener {
	
	final OfflineAlertActivity activity;
	final Dialog dialog;
	
	OfflineAlertCancelListener(OfflineAlertActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	/**
	 * 关闭dialog并结束页面
	 * @param v 被点击view
	 */
	@Override
	public void onClick(View v) {
        WmdaAgent.onViewClick(v);
		// The dialog is dismissed before its host page finishes.
		dialog.dismiss();
		activity.finish();
	}
}
