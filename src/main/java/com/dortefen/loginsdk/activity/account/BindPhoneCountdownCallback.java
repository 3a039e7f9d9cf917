/*
 * Updates BindPhoneFragment's SMS button on each countdown tick by writing the fragment's
 * package-visible smsButton and countingDown fields directly.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class BindPhoneCountdownCallback implements ResultCallback<Integer> {
    final BindPhoneFragment fragment;

    BindPhoneCountdownCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer result) {
        // 0 marks the end of the countdown, and any other value is the number of seconds left,
        // shown in the button label.
        if (result == 0) {
            fragment.countingDown = false;
            // Clearing countingDown before updateSmsButton lets the button be enabled again if the
            // phone field still holds 11 characters.
            fragment.smsButton.setText(R.string.sms_request_retry);
            fragment.updateSmsButton();
        } else {
            // Example: a tick of 42 fills the sms_request_counting placeholder with 42. The
            // Integer is unboxed above, so a null tick would throw.
            String msg = fragment.getResources().getString(R.string.sms_request_counting, result);
            fragment.smsButton.setText(msg);
        }
    }
}
