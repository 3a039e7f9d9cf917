package com.dortefen.loginsdk.login.helper;

import android.app.Activity;

import com.dortefen.loginsdk.model.EncryptedUserInfoBean;

/**
 * Login result callbacks.
 */
public interface LoginCallback {

    /**
     * 登录结果返回 <br>
     * @param resultCode 结果值
     * @param info 用户信息
     * */
    void onResultCode(int resultCode, EncryptedUserInfoBean info);

    /**
     * Called with the activity once it is shown.
     */
    void onActivityShown(Activity ctx);

    /**
     * 登录成功回调
     * @param mInfo 用户信息
     */
    void onLoginSuccess(EncryptedUserInfoBean mInfo);
}
