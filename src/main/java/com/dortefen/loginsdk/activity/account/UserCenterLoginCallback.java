/*
 * Result listener for the phone login that doLogin starts. Each of its three callbacks removes
 * this listener from UserCenter. The two failure paths make the login button clickable again,
 * reset the loading view and show a toast. The success path hands the login to LoginDispatcher and
 * keeps the returned timer in autoLoginTimer, so onDestroy can cancel it.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

class UserCenterLoginCallback implements UserCenter.RequestListener {
    final PhoneDynamicLoginFragment fragment;

    UserCenterLoginCallback(PhoneDynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        // The button is made clickable again so the user can retry; the toast shows the server
        // message, or the generic check-failed text when no bean arrives.
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        fragment.loginButton.setClickable(true);
        fragment.loadingStateView.reset();
        if (fragment.getActivity() != null) {
            if (passportCommonBean == null) {
                ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.login_check_fail));
            } else {
                ToastUtils.showToast(fragment.getActivity(), passportCommonBean.getMsg());
            }
        }
    }

    @Override
    public void doRequestWithException(Exception exception) {
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        fragment.loginButton.setClickable(true);
        fragment.loadingStateView.reset();
        // A null exception still resets the UI but shows no toast.
        if (exception != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_login_unuseable);
        }
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        ActionLogger.logAction(fragment.getActivity(), "loginmobile", "entersuc", LoginConfig.clientSource);
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        // The login button stays unclickable, so no second login can start from this screen after
        // success.
        fragment.loginButton.setClickable(false);
        if (fragment.getActivity() != null) {
            Request request = LoginDispatcher.requestFromIntent(fragment.getActivity().getIntent());
            // The success bean built for the intent's request goes to finishWithDelay together
            // with the loading view.
            LoginSDKBean loginSDKBean = LoginDispatcher.onLoginSuccess(fragment.getActivity(), "登录成功", request);
            fragment.autoLoginTimer = LoginDispatcher.finishWithDelay(fragment.getActivity(), loginSDKBean, request, fragment.loadingStateView);
        }
    }
}
