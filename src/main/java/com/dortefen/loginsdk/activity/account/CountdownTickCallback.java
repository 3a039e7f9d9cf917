/*
 * Does the same tick handling for the safeguard screen: 0 clears countingDown, shows the retry
 * text and refreshes the button state, while any other value is shown through the counting
 * template.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class CountdownTickCallback implements ResultCallback<Integer> {
    final PassportSafeguardFragment owner;

    CountdownTickCallback(PassportSafeguardFragment fragment) {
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
