/*
 * Turns messages from the third-party login flow into a result for ThirdLoginActivity and reports
 * it through LoginDispatcher. Messages are dropped once the activity is finishing, and isPaused
 * gives SafeHandler the same condition. Most handled codes report success, failure or cancellation
 * and finish at once, while code 0 sets the activity result and keeps a delayed-finish timer in
 * countDownTimer.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Message;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.service.SafeHandler;

class ThirdLoginHandler extends SafeHandler {
    final ThirdLoginActivity activity;

    ThirdLoginHandler(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPaused() {
        return activity.isFinishing();
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.isFinishing() || msg == null) {
            return;
        }
        LoginSDKBean loginSDKBean = null;
        switch (msg.what) {
            case 0:
                // For code 0, msg.obj must be a non-null Boolean or the unboxing fails. True
                // stores login_status 0 and false stores 1, both with RESULT_OK.
                if ((Boolean) msg.obj) {
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("login_status", 0));
                } else {
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("login_status", 1));
                }
                loginSDKBean = LoginDispatcher.onLoginSuccess(activity, "注册成功", activity.request);
                activity.countDownTimer = LoginDispatcher.finishWithDelay(activity, loginSDKBean, activity.request);
                break;
            case 1002:
                LoginDispatcher.onLoginFailed("登录失败", activity.request);
                activity.finish();
                break;
            case 1005:
                // While wxLaunched is set, code 1005 is ignored and the activity stays open.
                if (!activity.wxLaunched) {
                    LoginDispatcher.onLoginCancelled("登录取消", activity.request);
                    activity.finish();
                }
                break;
            case 1006:
                LoginDispatcher.onLoginFailed("登录失败", activity.request);
                activity.finish();
                break;
            case 1001:
                LoginDispatcher.onLoginSuccess(activity, "登录成功", activity.request);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
