/*
 * Reports the outcome of a third-party login started without UI through LoginDispatcher, then
 * finishes ThirdLoginNoUIActivity. Each method first returns without reporting when the activity
 * is already finishing or destroyed, so a callback that arrives after the activity closes is
 * dropped.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.internal.ThirdLoginManager;

class ThirdLoginNoUICallback implements ThirdLoginManager.ThirdLoginListener {
    final ThirdLoginNoUIActivity activity;

    ThirdLoginNoUICallback(ThirdLoginNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginDispatcher.onLoginSuccess(activity, "登录成功", activity.request);
        activity.finish();
    }

    @Override
    public void onError() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginDispatcher.onLoginFailed("登录失败", activity.request);
        activity.finish();
    }

    @Override
    public void onCancel() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginDispatcher.onLoginCancelled("登录取消", activity.request);
        activity.finish();
    }
}
