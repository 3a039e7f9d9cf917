/*
 * Applies the result of an SMS code request to the register page. Success with a body stores the
 * sign as smsToken and starts the countdown; code 514 opens the loading dialog; the retry count
 * decides whether the extra user name field is shown.
 */
package com.dortefen.loginsdk.fragment;

import android.util.Pair;
import android.view.View;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

/*package*/
class SmsRequestCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final PhoneRegisterFragment owner;

    SmsRequestCallback(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            /**
             * 处于不可见状态不做处理
             */
            return;
        }

        if (result.first && result.second != null) {
            owner.smsToken = result.second.getSign();

            owner.countdownTimer.startCountdown(60000L);// 开启计时器，参数为总时间
            // The flag is set after starting, so updateSmsButton disables the button right away.
            owner.isCountingDown = true;
            owner.updateSmsButton();
        }

        if (null != result.second && 514 == result.second.getCode()) {
            owner.loadingDialog.showResult("", owner.getActivity().getString(R.string.register_jump_dynlogin), "取消", "确定");
        }

        // Retry count 1 shows the user name field; any other count hides it.
        if (result.second != null) {
            owner.extraUserNameLayout.setVisibility(
                    (result.second.getRetryCount() == 1) ? View.VISIBLE : View.GONE);
        }
    }
}
