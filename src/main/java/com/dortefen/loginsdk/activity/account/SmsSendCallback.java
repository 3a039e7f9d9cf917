/*
 * Receives the outcome of a send-code request for the phone login fragment and, on success, starts
 * the resend countdown.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class SmsSendCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final PhoneDynamicLoginFragment fragment;

    SmsSendCallback(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        // Ignored once the fragment has no activity or its activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Needs both a true flag and a non-null result. The sign then becomes the tokenCode for
        // doLogin, a 60000 ms countdown starts, and smsSent keeps sending disabled until
        // SmsCountdownCallback sees zero.
        if (result.first) {
            if (result.second != null) {
                fragment.tokenCode = result.second.getSign();
                fragment.smsCountdown.startCountdown(60000L);
                fragment.smsSent = true;
                fragment.updateSendCodeButton();
            }
        }
    }
}
