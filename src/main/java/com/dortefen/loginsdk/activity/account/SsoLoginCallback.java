/*
 * A minimal QqLoginController callback that only manages the controller's request dialog: it is
 * shown when the activity is ready and dismissed on success or on a result. Success ignores the
 * bean entirely, and the result path always sends message 1004.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;

import com.dortefen.loginsdk.model.EncryptedUserInfoBean;

class SsoLoginCallback implements QqLoginController.LoginCallback {

    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code SsoLoginCallback}.
     *
     * @param controller the controller to manage the SSO login result
     */
    SsoLoginCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoginSuccess(final EncryptedUserInfoBean encryptedUserInfoBean) {
        // The bean is not used, so success here starts no server login.
        controller.requestDialog.dismiss();
    }

    @Override
    public void onActivityReady(final Activity activity) {
        controller.requestDialog.show();
    }

    @Override
    public void onLoginResult(final int code, final EncryptedUserInfoBean encryptedUserInfoBean) {
        controller.requestDialog.dismiss();
        // Every result, whatever its code, sends the same message 1004.
        controller.loginHandler.obtainMessageWhat(1004).sendToTarget();
    }
}
