/*
 * Receives the outcome of a QQ authorization made for account binding. On success it passes the QQ
 * access token and open id to UserCenter as a "bind" request. The controller's shared request
 * dialog is shown when the activity is ready and dismissed on every outcome. The static
 * bindPlatform field is set to "QQ", so any code that reads it afterwards sees that value.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.EncryptedUserInfoBean;
import com.dortefen.loginsdk.model.UserCenter;

/**
 * Handles QQ bind callback events during binding process.
 */
class QqBindCallback implements QqLoginController.LoginCallback {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code QqBindCallback}.
     *
     * @param controller the controller to manage the QQ bind result
     */
    QqBindCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoginSuccess(EncryptedUserInfoBean qqBean) {
        controller.requestDialog.dismiss();
        SdkLogger.logTagged("SSOLoginController", "qqBean = " + qqBean);
        // A null bean leaves the dialog dismissed but starts no bind request and sends no handler
        // message.
        if (qqBean != null) {
            SsoLoginController.bindPlatform = "QQ";
            SdkLogger.logTagged("SSOLoginController", "QQ_accesstoken = " + qqBean.getAccessToken() + ",QQ_openid = " + qqBean.getOpenId());
            // The listener and the goto callback are registered before loginQq, so that the bind
            // result reaches the controller's callbacks.
            UserCenter.getInstance(controller.hostActivity).addListener(controller.loginCallback);
            UserCenter.getInstance(controller.hostActivity).setGotoCallback(controller.bindResultCallback);
            UserCenter.getInstance(controller.hostActivity).loginQq("QQ", qqBean.getAccessToken(), "", qqBean.getOpenId(), LoginConfig.appId, "bind");
        }
    }

    @Override
    public void onActivityReady(Activity activity) {
        controller.requestDialog.show();
    }

    @Override
    public void onLoginResult(int code, EncryptedUserInfoBean encryptedUserInfoBean) {
        // The dialog is dismissed before the handler is told, and this path always sends message
        // 1002 whatever the code is.
        controller.requestDialog.dismiss();
        controller.loginHandler.obtainMessageWhat(1002).sendToTarget();
    }
}
