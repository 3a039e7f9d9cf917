/*
 * Handles the outcome of an account login that LoginFragment starts through UserCenter, working on
 * the fragment's shared loading view, captcha dialog, captcha task and listener fields. Success
 * hands the result to LoginDispatcher and finishes after a delay. A wrong result either opens the
 * captcha dialog, reloads the captcha, or shows the server message. An exception shows a network
 * toast. The success, exception and non-null failure paths unregister fragment.loginResultListener
 * from UserCenter when the activity is present.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;

class LoginResultCallback implements UserCenter.RequestListener {

    final LoginFragment fragment;

    LoginResultCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        ActionLogger.logAction(fragment.getActivity(), "loginaccount", "entersuc", LoginConfig.clientSource);
        // If the fragment is detached, nothing past the log runs, and the listener stays
        // registered.
        if (fragment.getActivity() != null) {
            NetUtils.hideKeyboard(fragment.getActivity());
            LoginSDKBean loginBean = LoginDispatcher.onLoginSuccess(fragment.getActivity(), "登录成功", fragment.request);
            fragment.countDownTimer = LoginDispatcher.finishWithDelay(fragment.getActivity(), loginBean, fragment.request, fragment.loadingView);
            
            
            // The dialog's refresh animation is stopped before dismissing, so it does not keep
            // running on a closed dialog.
            if(fragment.captchaDialog!=null && fragment.captchaDialog.isShowing()) {
                fragment.captchaDialog.setRefreshAnimated(fragment.refreshAnimation,false);
                fragment.captchaDialog.dismiss();
            }
            UserCenter.getInstance(fragment.getActivity()).removeListener(fragment.loginResultListener);
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        // Reset happens before the activity check, so the loading view is cleared even when the
        // fragment is detached.
        fragment.loadingView.reset();
        if (fragment.getActivity() != null) {
            NetUtils.hideKeyboard(fragment.getActivity());
            // With a null bean, only a check-failed toast and failure report are sent; the
            // listener stays registered in this branch.
            if (passportCommonBean == null) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.login_check_fail));
                LoginDispatcher.onLoginFailed(fragment.getString(R.string.login_check_fail), fragment.request);
            } else {
                UserCenter.getInstance(fragment.getActivity()).removeListener(fragment.loginResultListener);
                int resultCode = passportCommonBean.getCode();

                // Code 785 keeps the returned vcodekey as the shared static captcha token that
                // PictureCodeCallback later sends with the captcha, then opens the dialog.
                if (resultCode == 785) {
                    LoginFragment.captchaToken = passportCommonBean.getVcodekey();
                    fragment.showCaptchaDialog();
                } else if (resultCode == 786) {

                    // Code 786 cancels any captcha load in flight and starts a new one with the
                    // current token, then sets an error tip on the dialog.
                    TaskRunner.cancel(fragment.captchaTask);
                    fragment.captchaTask = fragment.new LoadCaptchaTask();
                    fragment.captchaTask.execute(new String[]{LoginConfig.clientSource, LoginFragment.captchaToken});

                    if (fragment.captchaDialog != null) {

                        fragment.captchaDialog.setVerifyTip(true, "验证码填写错误");
                        fragment.captchaDialog.setRefreshAnimated(fragment.refreshAnimation,false);
                    }
                    ActionLogger.logAction(fragment.getActivity(), "picturecode", "error",LoginConfig.clientSource);

                } else {
                    // Any other code closes the dialog if it is showing and toasts the server
                    // message.
                    if(fragment.captchaDialog!=null && fragment.captchaDialog.isShowing()) {
                        fragment.captchaDialog.setRefreshAnimated(fragment.refreshAnimation,false);
                        fragment.captchaDialog.dismiss();
                    }
                    ToastUtils.showToast(fragment.getActivity(), passportCommonBean.getMsg());
                }
                // Every non-null failure, including both captcha codes, is reported to
                // LoginDispatcher with the message and the numeric code appended.
                LoginDispatcher.onLoginFailed("登录失败：" + passportCommonBean.getMsg() + ",code:" + passportCommonBean.getCode(), fragment.request);
            }
        }
    }

    @Override
    public void doRequestWithException(Exception exception) {
        if (fragment.getActivity() != null) {
            NetUtils.hideKeyboard(fragment.getActivity());
            fragment.loadingView.reset();
            UserCenter.getInstance(fragment.getActivity()).removeListener(fragment.loginResultListener);
            
            if(fragment.captchaDialog!=null && fragment.captchaDialog.isShowing()) {
                fragment.captchaDialog.setRefreshAnimated(fragment.refreshAnimation,false);
                fragment.captchaDialog.dismiss();
            }
            
            
            // The toast only appears for a non-null exception; a null one still resets the view,
            // unregisters the listener and closes the dialog.
            if (exception != null) {
                ToastUtils.showToast(fragment.getActivity(), R.string.network_login_unuseable);
            }
        }
    }

}
