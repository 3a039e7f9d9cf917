/*
 * Handles the result of sending an SMS code from the retrieve-password activity.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class RetrievePasswordSmsCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final PhoneRetrievePasswordActivity activity;

    RetrievePasswordSmsCallback(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> result) {
        // Acts only while the activity is neither finishing nor destroyed, and only on success
        // with a result body: it stores the sign as tokenCode, starts a 60000 ms countdown and
        // marks countingDown. Failures change nothing here.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (result.first) {
                if (result.second != null) {
                    activity.tokenCode = result.second.getSign();
                    activity.thirdPartyHelper.startCountdown(60000L);
                    activity.countingDown = true;
                    activity.updateGetCodeButtonState();
                }
            }
        }

    }
}
