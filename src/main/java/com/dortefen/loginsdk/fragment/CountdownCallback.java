/*
 * Mirrors countdown ticks from the fragment's CountdownLoginTask on the SMS button: nonzero values
 * are shown through the counting text, and zero ends the countdown.
 */
package com.dortefen.loginsdk.fragment;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.presenter.ResultCallback;

/*package*/
class CountdownCallback implements ResultCallback<Integer> {
    final PhoneRegisterFragment owner;

    CountdownCallback(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onResult(Integer result) {

        if (result == 0) {
            owner.isCountingDown = false;
            owner.smsButton.setText(R.string.sms_request_retry);// 重新获取验证码
            // Runs after the flag is cleared, since updateSmsButton keeps the button disabled
            // while it is set.
            owner.updateSmsButton();
        } else {
            String countdownStr = owner.getResources().getString(R.string.sms_request_counting, result);
            owner.smsButton.setText(countdownStr);
        }
    }
}
