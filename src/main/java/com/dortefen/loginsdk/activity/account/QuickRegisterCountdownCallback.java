/*
 * Mirrors countdown ticks onto QuickRegisterFragment's get-code button. The final tick clears
 * countingDown and lets the fragment work out the button state again.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

/**
 * Updates the get-code button on each countdown tick.
 */
class QuickRegisterCountdownCallback implements ResultCallback<Integer> {

    final QuickRegisterFragment owner;

    QuickRegisterCountdownCallback(QuickRegisterFragment owner) {
        this.owner = owner;
    }

    /**
     * Called once per tick; a null value would throw on intValue.
     */
    @Override
    public void onResult(Integer value) {
        // A value of 0 ends the countdown and re-enables the button via updateGetCodeButton. Any
        // other value shows the remaining count, for example 59.
        if (value.intValue() == 0) {
            // Cleared before updateGetCodeButton so that the refresh treats the countdown as over.
            owner.countingDown = false;
            owner.getCodeButton.setText(R.string.sms_request_retry);
            owner.updateGetCodeButton();
        } else {
            String text = owner.getResources().getString(R.string.sms_request_counting, value);
            owner.getCodeButton.setText(text);
        }
    }

}
