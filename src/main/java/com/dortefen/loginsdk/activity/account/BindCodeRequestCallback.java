/*
 * Handles the reply to a phone-bind SMS code request. Nothing happens once the fragment's activity
 * is gone or finishing. A success that carries a body stores its sign as tokenCode and starts a
 * 60000 ms countdown that locks the get-code button. A body with code 514 opens the fragment's
 * result dialog with the register_jump_dynlogin message and two button labels.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class BindCodeRequestCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final PhoneBindFragment owner;

    BindCodeRequestCallback(PhoneBindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        if (result.first && result.second != null) {
            owner.tokenCode = result.second.getSign();
            owner.countdownTimer.startCountdown(60000L);
            owner.countingDown = true;
            owner.updateGetCodeButton();
        }

        if (result.second != null) {
            if (result.second.getCode() == 514) {
                owner.loadingDialog.showResult("",owner.getActivity().getString(R.string.register_jump_dynlogin),"取消","确定");
            }
        }
    }
}
