/*
 * Handles the confirm button of SsoLoginController's retry dialog: it reports the click to
 * WmdaAgent and closes the dialog.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * onClick takes the same two steps as SsoRetryCancelListener: it reports the click, then
 * dismisses.
 */
class SsoRetryConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code SsoRetryConfirmListener}.
     *
     * @param controller the controller to manage the dismiss action
     */
    SsoRetryConfirmListener(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Reported first, while the dialog is still showing.
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
    }
}
