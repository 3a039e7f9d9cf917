/*
 * Handles the reply to an SMS code request on the passport safeguard screen. It is skipped when
 * the activity is gone or finishing. On a success that carries a body, it saves the sign as
 * tokenCode, starts a 60000 ms countdown on ticketRequester, marks the fragment as counting down
 * and refreshes the button.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class CodeRequestCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final PassportSafeguardFragment owner;

    CodeRequestCallback(PassportSafeguardFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        if (result.first && result.second != null) {
            owner.tokenCode = result.second.getSign();
            owner.ticketRequester.startCountdown(60000L);
            owner.countingDown = true;
            owner.updateGetCodeButton();
        }
    }
}
