/*
 * Receives countdown ticks for the send-code button of TelVerifyFragment. When the count reaches
 * zero it clears the owner's counting flag, shows the retry text and lets updateGetCodeButton
 * re-enable the button. Any other value is shown as the remaining count, using a formatted string
 * resource.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

class CountdownCallback implements ResultCallback<Integer> {
    final TelVerifyFragment owner;

    CountdownCallback(TelVerifyFragment telVerifyFragment) {
        owner = telVerifyFragment;
    }
    @Override
    public void onResult(Integer result) {
        // Zero is the only value that ends the countdown. For example, 0 turns on the retry text
        // and 5 shows the counting text with 5.
        if (result.intValue() == 0) {
            owner.countingDown = false;
            owner.getCodeButton.setText(R.string.sms_request_retry);
            owner.updateGetCodeButton();
        } else {
            String countingText = owner.getResources().getString(R.string.sms_request_counting, result);
            //把秒转换成需要的格式
            owner.getCodeButton.setText(countingText);
        }

    }
}
