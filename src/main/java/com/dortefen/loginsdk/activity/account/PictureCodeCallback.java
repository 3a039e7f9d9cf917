/*
 * Handles the image-captcha dialog that LoginFragment shows during account login. Confirm resends
 * the login through UserCenter with the typed captcha and the shared LoginFragment.captchaToken.
 * Cancel stops the captcha load and unregisters the listener. onImageClick and onUnableClick both
 * reload the captcha. It shares captchaTask, captchaDialog and loginResultListener with the
 * fragment and LoginResultCallback.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.views.AuthDialog;

class PictureCodeCallback implements AuthDialog.AuthDialogListener {

    final LoginFragment fragment;

    PictureCodeCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel(Object obj) {
        // The captcha load is stopped and the listener removed, so later login results no longer
        // reach it.
        TaskRunner.cancel(fragment.captchaTask);
        UserCenter.getInstance(fragment.getActivity()).removeListener(fragment.loginResultListener);
        if(fragment.captchaDialog!=null && fragment.captchaDialog.isShowing()) {
            fragment.captchaDialog.dismiss();
        }
        ActionLogger.logAction(fragment.getActivity(), "picturecode", "cancel",LoginConfig.clientSource);
    }

    @Override
    public void onConfirm(Object obj) {
        ActionLogger.logAction(fragment.getActivity(), "picturecode", "enter",LoginConfig.clientSource);

        // The listener is removed first and re-added just before the request; on an empty captcha
        // it stays removed.
        UserCenter.getInstance(fragment.getActivity()).removeListener(fragment.loginResultListener);
        String phoneCaptcha = fragment.captchaDialog.getPhoneText();
        // An empty code only shows a hint and sends nothing.
        if (TextUtils.isEmpty(phoneCaptcha)) {
            if (fragment.captchaDialog != null) {
                fragment.captchaDialog.setVerifyTip(true, "请输入图片验证码");
            }
            return;
        }
        // Starts the dialog's refresh animation; LoginResultCallback turns it off again in its
        // success, exception and several failure paths.
        fragment.captchaDialog.setRefreshAnimated(fragment.refreshAnimation,true);
        UserCenter.getInstance(fragment.getActivity()).addListener(fragment.loginResultListener);
        UserCenter.getInstance(fragment.getActivity()).loginWuba(fragment.username, fragment.password, phoneCaptcha, LoginFragment.captchaToken);
    }

    @Override
    public void onImageClick(Object obj) {

        // Both reload handlers do what LoginResultCallback does for code 786: cancel the running
        // task, then start a new LoadCaptchaTask with the client source and the current token.
        TaskRunner.cancel(fragment.captchaTask);
        fragment.captchaTask = fragment.new LoadCaptchaTask();
        fragment.captchaTask.execute(new String[]{LoginConfig.clientSource, LoginFragment.captchaToken});
    }

    @Override
    public void onUnableClick(Object obj) {
        TaskRunner.cancel(fragment.captchaTask);
        fragment.captchaTask = fragment.new LoadCaptchaTask();
        fragment.captchaTask.execute(new String[]{LoginConfig.clientSource, LoginFragment.captchaToken});
    }

}
