/*
 * Handles a QQ authorization used for login rather than binding. On success it records "qq" as the
 * static current platform and stores the open id with a ",qq" suffix as the oauth id. It then
 * submits the token and open id to UserCenter, with the controller's third-party login callback
 * attached. The request dialog is shown when the activity is ready and dismissed on every outcome.
 * The handler message sent on a result depends on the type of the host activity.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.EncryptedUserInfoBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

class QqLoginCallback implements QqLoginController.LoginCallback {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code QqLoginCallback}.
     *
     * @param controller the controller to manage the QQ login result
     */
    QqLoginCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoginSuccess(final EncryptedUserInfoBean qqBean) {
        controller.requestDialog.dismiss();
        SdkLogger.logTagged("SSOLoginController", "qqBean = " + qqBean);
        if (qqBean != null) {
            SsoLoginController.currentPlatform = "qq";
            // For example, open id "abc" is stored as "abc,qq".
            LoginPrefs.setOauthId(qqBean.getOpenId() + "," + "qq");
            SdkLogger.logTagged("SSOLoginController", "QQ_accesstoken = " + qqBean.getAccessToken() + ",QQ_openid = " + qqBean.getOpenId());
            // Both callbacks are registered before the request is sent, so the response is
            // delivered to the controller.
            UserCenter.getInstance(controller.hostActivity).addListener(controller.loginCallback);
            UserCenter.getInstance(controller.hostActivity).setLoginCallback(controller.thirdLoginCallback);
            // Unlike the bind path, no "bind" mode argument is passed; the third argument is an
            // empty string and the app id comes from LoginConfig.
            UserCenter.getInstance(controller.hostActivity).loginSina("QQ", qqBean.getAccessToken(), "", qqBean.getOpenId(), LoginConfig.appId);
        }
    }

    @Override
    public void onActivityReady(final Activity activity) {
        controller.requestDialog.show();
    }

    @Override
    public void onLoginResult(final int code, final EncryptedUserInfoBean qqBean) {
        controller.requestDialog.dismiss();
        SdkLogger.logTagged("SSOLoginController", "code= " + code);
        // If the controller has no handler, the dialog is still dismissed but no message is sent.
        if (controller.loginHandler != null) {
            // A ThirdLoginActivity or ThirdLoginNoUIActivity host gets message 1005; any other
            // host gets 1004.
            if (controller.hostActivity instanceof ThirdLoginActivity ||
                    controller.hostActivity instanceof ThirdLoginNoUIActivity) {
                controller.loginHandler.obtainMessageWhat(1005).sendToTarget();
            } else {
                controller.loginHandler.obtainMessageWhat(1004).sendToTarget();
            }
        }
    }
}
