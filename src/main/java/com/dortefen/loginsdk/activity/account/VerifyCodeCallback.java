package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.PwdInputDialog;

/**
 * Receives the password and code entered in the dialog that BindConflictCallback opens, and sends
 * the password check.
 */
class VerifyCodeCallback implements PwdInputDialog.PwdInputCallback {
    /**
     * The owner of this callback, representing the parent class instance.
     */
    final BindConflictCallback owner;

    /**
     * The bean from the bind verification response.
     */
    final PassportCommonBean bean;

    /**
     * Constructs a new {@code VerifyCodeCallback}.
     *
     * @param owner the owner instance providing context for this callback
     * @param bean  the bean from the bind verification response
     */
    VerifyCodeCallback(final BindConflictCallback owner, final PassportCommonBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onConfirm(final String password, final String vcode, final PwdInputDialog dialog) {
        // loginName and secondaryToken are kept on the controller so that CaptchaImageCallback can
        // reuse secondaryToken when the image code must be refreshed.
        owner.controller.loginName = bean.getToken();
        owner.controller.secondaryToken = bean.getVcodekey();
        // The listener and the callback are set before resurePwd is called, so its reply is
        // received.
        UserCenter.getInstance(owner.controller.hostActivity).addListener(owner.controller.loginCallback);
        UserCenter.getInstance(owner.controller.hostActivity).setResurePwdCallback(owner.controller.logoutCallback);
        UserCenter.getInstance(owner.controller.hostActivity).resurePwd(owner.controller.loginName, password, vcode, owner.controller.secondaryToken, dialog);
        owner.controller.requestDialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Cancel sends message 1006 only when a handler exists, but release is called with the
        // host activity in every case.
        if (owner.controller.loginHandler != null) {
            owner.controller.loginHandler.obtainMessageWhat(1006).sendToTarget();
        }
        owner.controller.release(owner.controller.hostActivity);
    }
}
