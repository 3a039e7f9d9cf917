/*
 * Handles the result of an SMS code request for TelVerifyFragment. On success it stores the
 * returned sign as the verify token that the login request sends later. It then starts a 60-second
 * countdown, marks the owner as counting and disables the send button through updateGetCodeButton.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.presenter.ResultCallback;
import com.dortefen.loginsdk.model.VerifyCodeResult;

class SmsRequestCallback implements ResultCallback<Pair<Boolean,VerifyCodeResult>> {
    final TelVerifyFragment owner;

    SmsRequestCallback(TelVerifyFragment telVerifyFragment) {
        this.owner = telVerifyFragment;
    }

    @Override
    public void onResult(Pair<Boolean,VerifyCodeResult>  result) {
        // Also skips updates when the fragment is detached, because then getActivity() is null.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            //避免该界面已经被用户关闭
            return;
        }
        // A false flag, or a true flag with a null result, changes nothing: no token is stored and
        // no countdown starts.
        if (result.first.booleanValue() && result.second != null) {  //短信发送成功
            owner.verifyToken = result.second.getSign();
            owner.countdownLoginTask.startCountdown(60000L);//开启倒计时任务
            owner.countingDown = true;
            owner.updateGetCodeButton(); //更新按钮
        }
    }
}
