package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.views.PwdInputDialog;

/**
 * Called when the password check needs a new image code. It hands the image URL to the same
 * dialog, together with secondaryToken, which VerifyCodeCallback set from the bean's vcode key.
 */
class CaptchaImageCallback implements UserCenter.ResurePwdCallback {
    /**
     * The controller managing the SSO login operation.
     */
    final SsoLoginController controller;

    /**
     * Constructs a new {@code CaptchaImageCallback}.
     *
     * @param controller the controller to manage the captcha image display
     */
    CaptchaImageCallback(final SsoLoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onResurePwd(final String captchaImageUrl, final PwdInputDialog dialog) {
        dialog.onVcodeError(captchaImageUrl, controller.secondaryToken);
    }
}
