/*
 * Receives the outcome of a password reset request for PhoneRetrievePasswordActivity. Each path
 * that runs unregisters the activity's userCenterCallback from UserCenter. Success logs the event,
 * sets RESULT_OK, notifies LoginDispatcher with true and finishes; a server error resets the
 * loading view, toasts the message and notifies with false; an exception only resets the view and
 * shows the network toast.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

class ResetPasswordResultCallback implements UserCenter.RequestListener {
    final PhoneRetrievePasswordActivity activity;

    ResetPasswordResultCallback(PhoneRetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        // A result arriving after the activity closed is dropped without any notification.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }

        ActionLogger.logAction(this.activity, "loginretrieve", "entersuc", LoginConfig.clientSource);

        UserCenter.getInstance(this.activity).removeListener(this.activity.userCenterCallback);
        // RESULT_OK tells the caller the password was reset.
        this.activity.setResult(PhoneRetrievePasswordActivity.RESULT_OK);

        // The same code 7 is sent on failure; the boolean and message tell the outcomes apart.
        LoginDispatcher.notifyCallback(7, true, "找回密码成功");
        this.activity.finish();
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        this.activity.loadingView.reset();
        UserCenter.getInstance(this.activity).removeListener(this.activity.userCenterCallback);
        String str;
        if (!this.activity.isFinishing()) {
            // Falls back to a fixed message when the server returned no bean.
            if (passportCommonBean == null) {
                str = "重置密码失败";
            } else {
                str = passportCommonBean.getMsg();
            }

            ToastUtils.showToast(this.activity, str);
            LoginDispatcher.notifyCallback(7, false, str);
        }
    }

    @Override
    public void doRequestWithException(Exception exception) {
        this.activity.loadingView.reset();
        UserCenter.getInstance(this.activity).removeListener(this.activity.userCenterCallback);

        // Unlike the other paths, no LoginDispatcher notification is sent here.
        if (exception != null) {
            ToastUtils.showToast(this.activity.getApplicationContext(), R.string.network_login_unuseable);
        }
    }
}
