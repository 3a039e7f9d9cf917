/*
 * Applies the SMS-code request result to DynamicLoginFragment. A true flag with a non-null
 * VerifyCodeResult stores the result's sign in tokenCode, starts the fragment's countdownTimer and
 * marks the code as sent. Every other outcome leaves the fragment untouched.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

/**
 * Handles the SMS-code request result. Only a success that comes with a result changes any state.
 */
class DynamicLoginSmsSendCallback implements ResultCallback<Pair<Boolean,VerifyCodeResult>> {

    final DynamicLoginFragment fragment;

    DynamicLoginSmsSendCallback(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean,VerifyCodeResult> pair) {
        // Checked first so that no fragment field is touched once the fragment is detached or its
        // activity is finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;

        // pair.first is unboxed here, so a null flag would throw.
        if (pair.first && pair.second != null) {
            // tokenCode holds the sign of the latest successful send and replaces any earlier one.
            fragment.tokenCode = pair.second.getSign();
            // 60000 ms is the same value as COUNTDOWN_TIME.
            fragment.countdownTimer.startCountdown(60000L);
            // Setting codeSent keeps the button disabled until the countdown reaches 0.
            fragment.codeSent = true;
            // Refreshed last, after codeSent is set, so the button reflects the running countdown.
            fragment.updateGetCodeButton();
        }
    }
}
