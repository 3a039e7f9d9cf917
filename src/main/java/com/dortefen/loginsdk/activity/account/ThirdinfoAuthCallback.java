/*
 * Forwards the outcome of QqLoginController's login to LoginDispatcher.notifyCallback with code
 * 10, then finishes ThirdinfoAuthActivity. Success sends true with auth info built from the bean.
 * onActivityReady sends false with an empty string, and onLoginResult sends false with auth info
 * built from the bean it received.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.EncryptedUserInfoBean;

class ThirdinfoAuthCallback implements QqLoginController.LoginCallback {
    final ThirdinfoAuthActivity activity;

    ThirdinfoAuthCallback(ThirdinfoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(EncryptedUserInfoBean qqBean) {
        // A null bean is replaced with an empty one, so buildAuthInfo gets an object here.
        if (qqBean == null) {
            SdkLogger.logTagged(ThirdinfoAuthActivity.TAG, "qqCallBackqqBean == null true");
            qqBean = new EncryptedUserInfoBean();
        }
        SdkLogger.logTagged(ThirdinfoAuthActivity.TAG, "qqCallBacktrue qqBean.toJason()");
        LoginDispatcher.notifyCallback(10, true, activity.buildAuthInfo(qqBean));
        activity.finish();
    }

    @Override
    public void onActivityReady(Activity loginActivity) {
        LoginDispatcher.notifyCallback(10, false, "");
        SdkLogger.logTagged(ThirdinfoAuthActivity.TAG, "loadingDialogCallBackfalse");
        this.activity.finish();
    }

    @Override
    public void onLoginResult(int loginResult, EncryptedUserInfoBean qqBean) {
        SdkLogger.logTagged(ThirdinfoAuthActivity.TAG, "errortrue qqBean.toJason()");
        LoginDispatcher.notifyCallback(10, false, activity.buildAuthInfo(qqBean));
        activity.finish();
    }
}
