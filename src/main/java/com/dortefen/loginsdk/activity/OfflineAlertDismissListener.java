/*
 * Finishes the OfflineAlertActivity when its dialog goes away, so the alert page closes together
 * with the dialog.
 */
package com.dortefen.loginsdk.activity;

import android.content.DialogInterface;

class OfflineAlertDismissListener implements DialogInterface.OnDismissListener {
	
	final OfflineAlertActivity activity;
	
	OfflineAlertDismissListener(OfflineAlertActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * dialog关闭时结束页面
	 * @param dialog 自定义dialog
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Nothing happens when the callback receives a null dialog.
		if (dialog != null) {
			dialog.dismiss();
			activity.finish();
		}
	}
}
