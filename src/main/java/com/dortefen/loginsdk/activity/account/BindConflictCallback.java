/*
 * Handles a login result from UserCenter by first sending message 1004 through the controller's
 * handler and then opening a password input dialog built from the returned bean. The dialog
 * reports back through a VerifyCodeCallback that holds this callback and that same bean.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.PwdInputDialog;

class BindConflictCallback implements UserCenter.LoginCallback {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code BindConflictCallback}.
     *
     * @param controller the controller to manage the bind conflict result
     */
    BindConflictCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoginResult(final PassportCommonBean passportCommonBean) {
        // If the host activity is gone or closing, nothing happens: no handler message is sent and
        // no dialog is opened.
        if (controller.hostActivity == null || controller.hostActivity.isFinishing()) {
            return;
        }
        controller.loginHandler.obtainMessageWhat(1004).sendToTarget();
        PwdInputDialog d = new PwdInputDialog(passportCommonBean);
        d.showDialog(controller.hostActivity, new VerifyCodeCallback(this, passportCommonBean));
    }
}
