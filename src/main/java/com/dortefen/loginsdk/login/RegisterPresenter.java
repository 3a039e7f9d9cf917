/*
 * Handles registration through the UserCenter singleton. Both register methods add the
 * RegisterCallback listener before sending the request, and outcomes arrive at the callback stored
 * under key 11 by setRegisterCallback. clearSubscriptions removes the listener as well as clearing
 * BasePresenter's subscriptions.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.presenter.ResultCallback;

/**
 * 注册逻辑实现
 */
public class RegisterPresenter extends LoginBasePresenter {

    /**
     * Hides the base key of 10; RegisterCallback reads this field, so results go to slot 11.
     */
    final int requestKey = 11;

    UserCenter.RequestListener callback;

    public RegisterPresenter(@NonNull Activity activity) {
        callback = new RegisterCallback(this);
        setActivity(activity);
    }
    
    public void setRegisterCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        RegisterPresenter.this. putCallback(requestKey, callback);
    }

    public void register(String phone, String pwd, String authCode, String captchaId) {
        // Each call adds the listener again before the request; RegisterCallback removes it when
        // an outcome arrives.
        UserCenter.getInstance(getActivity()).addListener(this.callback);
        UserCenter.getInstance(getActivity()).register(LoginConfig.clientSource, phone, pwd, authCode, captchaId);
    }

    /**
     * Same flow as register, but an extra string is also passed to UserCenter.register.
     */
    public void registerWithCode(String phone, String pwd, String authCode, String captchaId, String extra) {
        UserCenter.getInstance(getActivity()).addListener(this.callback);
        UserCenter.getInstance(getActivity()).register(LoginConfig.clientSource, phone, pwd, authCode, captchaId, extra);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        UserCenter.getInstance(getActivity()).removeListener(this.callback);
    }
}
