/*
 * Receives the result of a social-account bind request made through UserCenter and turns it into
 * analytics events, saved bind flags, a message to the controller's login handler, and UI cleanup.
 * On success it logs events keyed on the controller's static currentPlatform and bindPlatform,
 * posts what 1001, calls basicInfoListener and unregisters the controller's loginCallback. The
 * failure and exception paths post what 1002, dismiss the request dialog, unregister, and show a
 * toast. All state is read from the controller, so its fields must be set before the request is
 * started.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Message;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

class BindResultCallback implements UserCenter.RequestListener {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code BindResultCallback}.
     *
     * @param controller the controller to manage the bind result
     */
    BindResultCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void doRequestSuccess(final PassportCommonBean passportCommonBean) {
        // currentPlatform is compared with equals, so it must be non-null here. A value other than
        // qq, sina or weixin logs no platform event.
        if (SsoLoginController.currentPlatform.equals("qq")) {
            ActionLogger.logAction(controller.hostActivity, "loginmain", "qqsuc", LoginConfig.clientSource);
        } else if (SsoLoginController.currentPlatform.equals("sina")) {
            ActionLogger.logAction(controller.hostActivity, "loginmain", "weibosuc", LoginConfig.clientSource);
        } else if (SsoLoginController.currentPlatform.equals("weixin")) {
            ActionLogger.logAction(controller.hostActivity, "loginmain", "weixinsuc", LoginConfig.clientSource);
        }
        // 统计
        if (SsoLoginController.bindPlatform.equals("QQ")) {
            LoginPrefs.setBindQq(true);
            ActionLogger.logAction(controller.hostActivity, "loginpersonal", "qqbindsuc", LoginConfig.clientSource);
        } else if (SsoLoginController.bindPlatform.equals("微信")) {
            LoginPrefs.setBindWx(true);
            ActionLogger.logAction(controller.hostActivity, "loginpersonal", "weixinbindsuc", LoginConfig.clientSource);
        }

        if (controller.loginHandler != null) {
            Message msg = controller.loginHandler.obtainMessage();
            msg.what = 1001;
            // The platform key travels as msg.obj so the handler can tell which platform produced
            // the 1001 result.
            msg.obj = SsoLoginController.currentPlatform;
            controller.loginHandler.sendMessage(msg);
        }
        controller.requestDialog.dismiss();
        if (controller.hostActivity != null) {
            if (controller.basicInfoListener != null) {
                controller.basicInfoListener.onBasicInfoLoaded();
            }
            // Removing loginCallback ends this request's subscription, so later UserCenter results
            // no longer reach the controller.
            UserCenter.getInstance(controller.hostActivity).removeListener(controller.loginCallback);
        }
    }

    @Override
    public void doRequestWrong(final PassportCommonBean passportCommonBean) {
        controller.loginHandler.obtainMessageWhat(1002).sendToTarget();
        controller.requestDialog.dismiss();
        if (controller.hostActivity != null) {
            UserCenter.getInstance(controller.hostActivity).removeListener(controller.loginCallback);
            // A null bean falls back to a generic failure text; otherwise the server's own message
            // is shown.
            if (passportCommonBean == null) {
                ToastUtils.showToast(controller.hostActivity, "绑定失败");
            } else {
                ToastUtils.showToast(controller.hostActivity, passportCommonBean.getMsg());
            }
        }
    }

    @Override
    public void doRequestWithException(final Exception e) {
        controller.loginHandler.obtainMessageWhat(1002).sendToTarget();
        controller.requestDialog.dismiss();
        UserCenter.getInstance(controller.hostActivity).removeListener(controller.loginCallback);
        // The network-unavailable toast appears only when an exception object was actually passed.
        if (e != null) {
            ToastUtils.showToast(controller.hostActivity, R.string.network_login_unuseable);
        }
    }
}
