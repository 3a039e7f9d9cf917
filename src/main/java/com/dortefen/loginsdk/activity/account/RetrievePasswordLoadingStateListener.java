/*
 * Acts on PhoneRetrievePasswordActivity when the user confirms its loading dialog. The dialog is
 * hidden first, then the Integer payload picks the follow-up: leave everything as it is, end the
 * countdown and offer a retry, or clear verifyCodeSent and close the activity. The negative button
 * does nothing.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/**
 * Handles the loading dialog's positive button. The Integer payload selects which follow-up the
 * activity takes.
 */
class RetrievePasswordLoadingStateListener implements RequestLoadingDialog.DialogButtonListener {
    /**
     * The activity whose loadingDialog, countdown flag and get-code button are driven from here.
     */
    final PhoneRetrievePasswordActivity activity;

    RetrievePasswordLoadingStateListener(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State state, Object data) {
        // Hidden for every payload, including null.
        activity.loadingDialog.hideLoading();
        // Non-Integer payloads only hide the dialog.
        if (data instanceof Integer) {
            activity.loadingDialog.hideLoading();

            // For example, a payload of 99 matches no case and takes the default branch, which
            // ends the countdown exactly as 12 does.
            switch (((Integer) data).intValue()) {
                // These codes only dismiss the dialog and leave the countdown and button
                // untouched.
                case 11:
                case 22:
                case 23:
                    break;
                // Stops the countdown and turns the button into a retry. This is the same as the
                // default branch.
                case 12:
                case 14: {
                    // countingDown goes false before updateGetCodeButtonState so that the refresh
                    // sees the countdown as over.
                    activity.countingDown = false;
                    activity.getCodeButton.setText(R.string.sms_request_retry);
                    activity.updateGetCodeButtonState();
                    break;
                }
                // Clears the flag before finishing so the activity closes without it set.
                case 13: {
                    activity.verifyCodeSent = false;
                    // Nothing on the activity is touched after finish().
                    activity.finish();
                    break;
                }
                default: {
                    activity.countingDown = false;
                    activity.getCodeButton.setText(R.string.sms_request_retry);
                    activity.updateGetCodeButtonState();
                    break;
                }
            }

        }
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State state, Object data) {
    }
}
