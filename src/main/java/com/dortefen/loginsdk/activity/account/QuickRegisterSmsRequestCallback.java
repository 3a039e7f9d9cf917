/*
 * Applies the result of QuickRegisterFragment's SMS-code request. A successful response with a
 * body stores its sign as tokenCode, starts owner.countdown and sets countingDown before
 * refreshing the get-code button. Separately, whatever the success flag, a body whose code equals
 * owner.jumpCode makes loadingDialog offer a switch to dynamic login.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

/**
 * Handles the SMS-code request result. first is the success flag, and second is the server
 * response, which may be null.
 */
class QuickRegisterSmsRequestCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    
    final QuickRegisterFragment owner;

    QuickRegisterSmsRequestCallback(QuickRegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        // The result is dropped once the activity is gone or finishing, so no UI is touched.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }

        // result.first is unboxed, so a null flag would throw.
        if (result.first) {
            if (result.second != null) {
                // The sign and the 60000 ms countdown start only on success with a body. The value
                // matches countdownMillis.
                owner.tokenCode = result.second.getSign();
                owner.countdown.startCountdown(60000L);
                // Set after the countdown starts and before updateGetCodeButton, so the refresh
                // sees the count running.
                owner.countingDown = true;
                owner.updateGetCodeButton();
            }
        }

        // This is checked even when first is false. Code 514 offers to switch to dynamic login.
        if (result.second != null && result.second.getCode() == owner.jumpCode) {
            // Shown through owner.loadingDialog with an empty first argument, the jump text from
            // the activity's resources and the cancel and confirm labels.
            owner.loadingDialog.showResult("", owner.getActivity().getString(R.string.register_jump_dynlogin), "取消", "确定");
        }
    }

}
