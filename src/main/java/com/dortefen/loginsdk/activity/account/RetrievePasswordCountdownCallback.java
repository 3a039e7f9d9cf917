/*
 * Receives countdown ticks for the retrieve-password activity and writes them onto its get-code
 * button.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class RetrievePasswordCountdownCallback implements ResultCallback<Integer> {
    final PhoneRetrievePasswordActivity activity;

    RetrievePasswordCountdownCallback(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer value) {
        // Zero ends the countdown: countingDown is cleared, the button shows the retry text and
        // its state is recomputed. Any other value goes into the counting text, so 42 formats
        // sms_request_counting with 42.
        if (value == 0) {
            activity.countingDown = false;
            activity.getCodeButton.setText(R.string.sms_request_retry);
            activity.updateGetCodeButtonState();
        } else {
            String s = activity.getResources().getString(R.string.sms_request_counting, value);
            activity.getCodeButton.setText(s);
        }

    }
}
