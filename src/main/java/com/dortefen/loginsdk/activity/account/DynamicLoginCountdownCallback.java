/*
 * Turns countdown ticks into DynamicLoginFragment's get-code button state. A positive count
 * rewrites the button label, and 0 ends the countdown by clearing codeSent and asking the fragment
 * to work out again whether the button is enabled.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class DynamicLoginCountdownCallback implements ResultCallback<Integer> {

    final DynamicLoginFragment fragment;

    DynamicLoginCountdownCallback(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called once per tick; a null value would throw when it is unboxed for the comparison with 0.
     */
    @Override
    public void onResult(Integer time) {
        // 0 marks the end of the countdown. The button shows retry text and becomes usable again
        // if the phone is still 11 digits.
        if (time == 0) {
            // Cleared before updateGetCodeButton so that the refresh no longer sees a code in
            // flight.
            fragment.codeSent = false;
            fragment.getCodeButton.setText(R.string.sms_request_retry);
            fragment.updateGetCodeButton();
        } else {
            // Any other value is the remaining count, formatted into the button text.
            String text = fragment.getResources().getString(R.string.sms_request_counting, time);
            fragment.getCodeButton.setText(text);
        }
    }
}
