/*
 * Handles phone-code login through the UserCenter singleton. loginByMobile adds the
 * MobileLoginCallback listener before starting the request so no outcome is missed, and
 * clearSubscriptions removes the listener again.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;

import com.dortefen.loginsdk.model.UserCenter;

/**
 * 短信验证码登录
 */

public class MobileLoginPresenter extends LoginBasePresenter {
    UserCenter.RequestListener callback;

    public MobileLoginPresenter(Activity activity) {
        super();
        this.callback = new MobileLoginCallback(this);
        setActivity(activity);
    }

    public void loginByMobile(String phone, String mobileCode, String areaCode) {
        // Added before loginPhone so an outcome reported during the call still reaches the
        // callback.
        UserCenter.getInstance(getActivity()).addListener(callback);
        UserCenter.getInstance(getActivity()).loginPhone(phone, mobileCode, areaCode);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        UserCenter.getInstance(getActivity()).removeListener(callback);
    }
}
