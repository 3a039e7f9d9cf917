/*
 * Handles the cancel button of SsoLoginController's retry dialog: it reports the click to
 * WmdaAgent and closes the dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Negative button of the retry dialog; it only closes the dialog and does not retry the request.
 */
class SsoRetryCancelListener implements DialogInterface.OnClickListener {
    final SsoLoginController controller;
    SsoRetryCancelListener(SsoLoginController controller) {
        this.controller = controller;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The click is passed to WmdaAgent before the dialog is dismissed.
		WmdaAgent.onDialogClick(dialog, which);

		dialog.dismiss();
	}

}
