/*
 * Writes countdown ticks for the phone login fragment onto its send-code button.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class SmsCountdownCallback implements ResultCallback<Integer> {
    final PhoneDynamicLoginFragment fragment;

    SmsCountdownCallback(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer value) {
        // At zero, smsSent is cleared so that updateSendCodeButton re-enables sending if the phone
        // still has 11 characters. Other values only change the label, so 30 formats
        // sms_request_counting with 30.
        if (value == 0) {
            fragment.smsSent = false;
            fragment.sendCodeButton.setText(R.string.sms_request_retry);
            fragment.updateSendCodeButton();
        } else {
            String s = fragment.getResources().getString(R.string.sms_request_counting, value);
            fragment.sendCodeButton.setText(s);
        }
    }
}
