/*
 * Applies each countdown tick to the bind screen's get-code button. A value of 0 ends the
 * countdown, sets the retry text and lets updateGetCodeButton re-enable the button by phone
 * length; any other value is formatted into the counting text.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class BindCountdownTickCallback implements ResultCallback<Integer> {
    final PhoneBindFragment owner;

    BindCountdownTickCallback(PhoneBindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(Integer result) {
        if (result == 0) {
            owner.countingDown = false;
            owner.getCodeButton.setText(R.string.sms_request_retry);
            owner.updateGetCodeButton();
        } else {
            String template = owner.getResources().getString(R.string.sms_request_counting,result);
            owner.getCodeButton.setText(template);
        }
    }
}
