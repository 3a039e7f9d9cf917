/*
 * Handles BindPhoneFragment's bind result. It clears the loading view and re-enables the submit
 * button, and when the flag is true and the bean is non-null it saves the login to UserCenter once
 * and finishes the activity.
 */
package com.dortefen.loginsdk.activity.account;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.presenter.ResultCallback;
import com.dortefen.loginsdk.utils.ToastUtils;

class RegisterCallback implements ResultCallback<Pair<Boolean, PassportCommonBean>> {
    final BindPhoneFragment fragment;

    RegisterCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Pair<Boolean, PassportCommonBean> result) {
        fragment.loadingView.reset();
        fragment.registerButton.setClickable(true);
        if (result.first && result.second != null) {
            if (fragment.shouldSaveAccount){
                UserCenter.getInstance(fragment.getActivity()).handleLoginSuccess(result.second, fragment.phone, fragment.password);
                fragment.shouldSaveAccount = false;
            }
            fragment.getActivity().finish();
        }
        // The toast appears in every case, with the bean's message when there is one and a fixed
        // failure text otherwise.
        ToastUtils.showToast(fragment.getActivity(), result.second != null ? result.second.getMsg() : "注册失败");
    }
}
