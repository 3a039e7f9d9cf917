/*
 * Handles login messages for UserAccountFragmentActivity. Code 1001 reports success and keeps the
 * delayed-finish timer in resultTimer, code 1004 resets the login fragment, and other codes are
 * ignored, as is any message that arrives while the activity is finishing. isPaused also resets
 * the login fragment each time SafeHandler calls it, before it reports whether the activity is
 * finishing.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.service.SafeHandler;

class UserAccountHandler extends SafeHandler {
    final UserAccountFragmentActivity activity;

    UserAccountHandler(UserAccountFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPaused() {
        boolean paused;
        if (this == null) {
            paused = true;
        } else {
            activity.resetLoginFragment();
            paused = activity.isFinishing();
        }
        return paused;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.isFinishing()) return;

        LoginSDKBean loginRet;
        switch (msg.what) {
            case 1001:
                loginRet = LoginDispatcher.onLoginSuccess(activity, "登录成功", activity.request);
                activity.resultTimer = LoginDispatcher.finishWithDelay(activity, loginRet, activity.request);
                break;
            case 1004:
                activity.resetLoginFragment();
                break;
            default:
                break;
        }
    }
}
