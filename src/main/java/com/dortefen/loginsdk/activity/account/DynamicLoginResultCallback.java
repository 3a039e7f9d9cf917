/*
 * Applies the user-center login outcome to DynamicLoginFragment. Every path detaches the
 * fragment's userCenterCallback from the UserCenter singleton, sets loginButton's clickability and
 * reports to the optional hostListener, with code 0 on success and 1 on failure or exception.
 * Failures also reset loadingState and re-enable the button so the user can try again, and they
 * toast either a server message or a fixed string.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * Handles the login result. Each path first unregisters itself so one request yields one handling.
 */
class DynamicLoginResultCallback implements UserCenter.RequestListener {

    final DynamicLoginFragment fragment;

    DynamicLoginResultCallback(DynamicLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean passportCommonBean) {
        // Logged before any other step, with the client source from LoginConfig.
        ActionLogger.logAction(fragment.getActivity(), "loginmoneymobi", "entersuc", LoginConfig.clientSource);
        // getActivity() is dereferenced without a check, so the fragment must still be attached
        // when success arrives.
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        // The button stays disabled after success, and the host is told with code 0.
        fragment.loginButton.setClickable(false);
        if (null != fragment.hostListener)
            fragment.hostListener.updateLoading(0, "登录成功", fragment.loadingState);
    }

    @Override
    public void doRequestWrong(PassportCommonBean passportCommonBean) {
        // Uses getActivity() before the null check further down, so this path also needs an
        // attached fragment.
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        fragment.loginButton.setClickable(true);
        fragment.loadingState.reset();
        // The views are reset before this check. Only the toast and the host update are skipped
        // without an activity.
        if (fragment.getActivity() == null)
            return;
        // A null bean carries no server message, so the generic login_check_fail text is used;
        // otherwise the toast shows the bean's own message.
        if (passportCommonBean == null) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.login_check_fail));
        } else {
            ToastUtils.showToast(fragment.getActivity(), passportCommonBean.getMsg());
        }
        // The failure report uses the two-argument updateLoading and passes no loading state.
        if (null != fragment.hostListener)
            fragment.hostListener.updateLoading(1, "登录失败");
    }

    @Override
    public void doRequestWithException(Exception e) {
        // This path has no activity check, so both the listener removal and the toast need the
        // fragment attached.
        UserCenter.getInstance(fragment.getActivity().getApplicationContext()).removeListener(fragment.userCenterCallback);
        fragment.loginButton.setClickable(true);
        fragment.loadingState.reset();
        // loadingState is passed after its reset, so the host receives a cleared state together
        // with code 1.
        if (null != fragment.hostListener)
            fragment.hostListener.updateLoading(1, "登录异常", fragment.loadingState);
        // A null exception skips only the toast; the button and the host have already been
        // updated.
        if (e != null) {
            ToastUtils.showToast(fragment.getActivity(), R.string.network_login_unuseable);
        }
    }
}
