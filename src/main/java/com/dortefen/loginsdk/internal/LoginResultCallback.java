/*
 * Turns a phone or account login result from LoginController's presenters into a LoginDispatcher
 * success or failure notice.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.presenter.ResultCallback;

class LoginResultCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {

    final LoginController controller;

    LoginResultCallback(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> result) {
        // Counts as success only when result is non-null and its flag is true. For example,
        // (false, a bean with message "x") reports "x", while a null result or null bean reports
        // 登录失败.
        boolean success = !(result == null || !result.first);
        if (success) {
            LoginDispatcher.onLoginSuccess(controller.activityRef.get(), "登录成功", controller.buildDefaultRequest());
        } else {
            String msg = result != null && result.second != null ? result.second.getMsg() : "登录失败";
            LoginDispatcher.onLoginFailed(msg, controller.buildDefaultRequest());
        }
    }
}
