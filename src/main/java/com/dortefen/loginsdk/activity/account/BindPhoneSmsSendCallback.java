/*
 * Handles the reply to a bind-phone SMS request. On success it stores the returned sign as the
 * fragment's accessToken, starts a 60-second countdown, and marks countingDown before refreshing
 * the button. The extra flag in the reply then decides whether the password row is shown.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;
import android.view.View;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class BindPhoneSmsSendCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final BindPhoneFragment fragment;

    BindPhoneSmsSendCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        // The result is dropped if the activity is gone or finishing, because the fragment views
        // may no longer be usable.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()){
            return;
        }

        // On a failed send, no token is stored and no countdown starts.
        if (!result.first || result.second == null){
            return;
        }

        // The token is replaced on every successful send, so only the latest one is kept.
        fragment.accessToken = result.second.getSign();
        // The countdown runs for 60000 ms, the same length as COUNTDOWN_MILLIS.
        fragment.countdownPresenter.startCountdown(60000L);
        // Set before updateSmsButton so the refresh sees the countdown as running.
        fragment.countingDown = true;
        fragment.updateSmsButton();

        // A password flag of "0" means the password row is shown and a password of more than 5
        // characters is required before submitting.
        fragment.needsPassword = "0".equals(result.second.getExtra());
        // Any extra other than "0", null included, hides the row.
        if (fragment.needsPassword){
            fragment.passwordLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.passwordLayout.setVisibility(View.GONE);
        }
    }
}
