/*
 * Handles the user-center result of FinanceLoginFragment's account login and works entirely
 * through the host fragment's fields and methods. Success logs the event, detaches
 * host.loginCallback, reports code 0 with loadingView to loginListener, closes any open captcha
 * dialog and saves the credentials. On a server error, the bean's code chooses between asking for
 * a captcha, reloading it after a wrong entry, and reporting a plain failure. An exception resets
 * the view, reports code 1, closes the dialog and toasts a network message.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * Holds no state of its own; every change is made on host.
 */
class FinanceLoginResultCallback implements UserCenter.RequestListener {

    final FinanceLoginFragment host;

    FinanceLoginResultCallback(FinanceLoginFragment account_FinanceLoginFragment) {
        host = account_FinanceLoginFragment;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        // With no activity, success does nothing at all: no log, no listener removal, no report
        // and no credential save.
        if (host.getActivity() == null) {
            return;
        }

        //display log
        ActionLogger.logAction(host.getActivity(), "loginmoney", "entersuc",LoginConfig.clientSource);
        UserCenter.getInstance(host.getActivity()).removeListener(host.loginCallback);
        if (host.loginListener != null) {
            host.loginListener.updateLoading(0, "登录成功", host.loadingView);
        }

        // The captcha dialog is closed only if it was created and is still showing, so a login
        // that never needed one skips this step.
        if (host.captchaDialog != null && host.captchaDialog.isShowing()) {
            host.captchaDialog.dismiss();
        }

        // 保存用户名和密码
        host.saveCredentials();

    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        // Reset before the activity check, so loadingView is cleared even when the fragment is
        // detached.
        host.loadingView.reset();
        if (host.getActivity() == null) {
            return;
        }
        UserCenter.getInstance(host.getActivity()).removeListener(host.loginCallback);

        // A null bean gives the generic check-fail toast and code 1, and any captcha dialog is
        // left as it is.
        if (passportCommonBean == null) {
            ToastUtils.showToast(host.getActivity(), host.getString(R.string.login_check_fail));
            if (host.loginListener != null) {
                host.loginListener.updateLoading(1, "登录失败");
            }
        } else {
            int statusCode = passportCommonBean.getCode();
            // Code 785 stores the bean's vcodekey in the static vcodeKey, which the 786 branch
            // later reuses, and opens the captcha dialog without reporting a failure to
            // loginListener.
            if (statusCode == 785) {
                FinanceLoginFragment.vcodeKey = passportCommonBean.getVcodekey();
                host.showCaptchaDialog();
            } else if (statusCode == 786) {
                // Code 786 cancels any captcha load still running and starts a new CaptchaLoadTask
                // with the client source and the saved vcodeKey, so it depends on an earlier 785
                // having set that key.
                TaskRunner.cancel(host.captchaTask);
                // host.new binds the inner task class to this fragment instance.
                host.captchaTask = host.new CaptchaLoadTask();
                host.captchaTask.execute(LoginConfig.clientSource, FinanceLoginFragment.vcodeKey);
                // The wrong-entry tip is shown only when the dialog exists.
                if (host.captchaDialog != null) {
                    host.captchaDialog.setVerifyTip(true, "验证码填写错误");
                }
                //display log
                ActionLogger.logAction(host.getActivity(), "picturecode", "error",LoginConfig.clientSource);
            // 常规错误处理.
            } else {
                // Any other code closes the captcha dialog, reports code 1 and toasts the server
                // message.
                if (host.captchaDialog != null && host.captchaDialog.isShowing()) {
                    host.captchaDialog.dismiss();
                }
                if (host.loginListener != null) {
                    host.loginListener.updateLoading(1, "登录失败");
                }
                ToastUtils.showToast(host.getActivity(), passportCommonBean.getMsg());
            }
        }

    }

    @Override
    public void doRequestWithException(Exception e) {
        // As in doRequestWrong, loadingView is reset before the activity check.
        host.loadingView.reset();
        if (host.getActivity() == null) {
            return;
        }
        // Unlike doRequestWrong, the exception path hands loadingView to the listener together
        // with code 1.
        if (host.loginListener != null) {
            host.loginListener.updateLoading(1, "登录异常", host.loadingView);
        }
        UserCenter.getInstance(host.getActivity()).removeListener(host.loginCallback);
        if (host.captchaDialog != null && host.captchaDialog.isShowing()) {
            host.captchaDialog.dismiss();
        }
        // A null exception skips only the toast.
        if (e != null) {
            ToastUtils.showToast(host.getActivity(), R.string.network_login_unuseable);
        }
    }
}
