/*
 * UserCenter listener for QuickRegisterFragment's registration request. Each outcome removes
 * fragment.userCenterListener from UserCenter, resets the loading view and makes the register
 * button clickable again. The result then goes to fragment.listener as status 0 on success, or
 * status 1 on a wrong response or an exception.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

class RegisterRequestCallback implements UserCenter.RequestListener {
    final QuickRegisterFragment fragment;

    RegisterRequestCallback(QuickRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        // The action log is written only on the success path.
        ActionLogger.logAction(fragment.getActivity(), "loginmoneymobiregi", "entersuc", LoginConfig.clientSource);

        // Uses the application context to reach the UserCenter singleton.
        UserCenter.getInstance(fragment.getActivity().getApplicationContext())
                  .removeListener(fragment.userCenterListener);

        fragment.loadingView.reset();
        fragment.registerButton.setClickable(true);


        ToastUtils.showToast(fragment.getActivity(), "注册成功");
        if (fragment.listener != null) {
            fragment.listener.updateLoading(0,
                    "注册成功", fragment.loadingView);
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {

        UserCenter.getInstance(fragment.getActivity().getApplicationContext())
                  .removeListener(fragment.userCenterListener);

        fragment.loadingView.reset();
        fragment.registerButton.setClickable(true);

        if (fragment.getActivity() != null) {
            // A null bean gets the generic check-failure string; otherwise the server's own
            // message is shown.
            if (passportCommonBean == null) {
                ToastUtils.showToast(fragment.getActivity(),
                        fragment.getString(R.string.login_check_fail));
            } else {
                ToastUtils.showToast(fragment.getActivity(), passportCommonBean.getMsg());
            }
            if (fragment.listener != null) {
                fragment.listener.updateLoading(1, "注册失败");
            }
        }
    }

    @Override
    public void doRequestWithException(Exception ex) {
        UserCenter.getInstance(fragment.getActivity().getApplicationContext())
                  .removeListener(fragment.userCenterListener);

        fragment.loadingView.reset();
        if (fragment.listener != null) {
            fragment.listener.updateLoading(1, "注册异常", fragment.loadingView);
        }

        fragment.registerButton.setClickable(true);
        // The network toast appears only when an exception object was actually passed in.
        if (ex != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_login_unuseable);
        }
    }
}
