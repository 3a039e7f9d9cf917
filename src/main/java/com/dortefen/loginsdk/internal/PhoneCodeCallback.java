/*
 * Passes an SMS-code send result on to LoginDispatcher.notifySmsCodeSent.
 */
package com.dortefen.loginsdk.internal;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;

class PhoneCodeCallback implements ResultCallback<Pair<Boolean, VerifyCodeResult>> {
    final LoginController controller;

    PhoneCodeCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Pair<Boolean, VerifyCodeResult> callback) {
        // Success requires both the flag and a result, and the result's sign is then passed as the
        // url argument. Otherwise a fixed message is sent with the result's code, or -1 when there
        // is no result, and an empty url.
        if (callback.first && callback.second != null) {
            LoginDispatcher.notifySmsCodeSent(true, callback.second.getMsg(), callback.second.getCode(), callback.second.getSign());
        } else {
            LoginDispatcher.notifySmsCodeSent(false, "发送短信失败", callback.second != null ? callback.second.getCode() : -1, "");
        }
    }
}
