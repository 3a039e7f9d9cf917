/*
 * Handles the result of the phone dynamic-code login for UserCenter. A success carrying a PPU
 * stores userId, ppu and the response's device id as extraInfo, clears the saved OAuth id and
 * starts the account task with basicInfoCallback. A success without a PPU goes to handleWrongCode.
 * Retry leads to the reset-password page with UserCenter's verifyCode, and the other outcomes
 * report errors or open a web verification page, each followed by a status update.
 */
package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.UserCenter.RequestStatus;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * Phone login callback handler
 */
class PhoneLoginCallbackHandler implements LoginRequestManager.AccountLoginCallback {

    final UserCenter userCenter;

    PhoneLoginCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onSuccess(PassportCommonBean response) {
        try {
            if (TextUtils.isEmpty(response.getPpu())) {
                userCenter.updateStatus(RequestStatus.endRequest,
                        "手机动态码登陆没有返回PPU，认为登录失败");

                userCenter.handleWrongCode(response);
            } else {
                userCenter.updateStatus(RequestStatus.onRequest,
                        "手机动态码登陆登陆成功");

                userCenter.userId = response.getUserId();
                userCenter.ppu = response.getPpu();
                // extraInfo takes the device id from the response, while the account task below is
                // given UserCenter's own deviceId.
                userCenter.extraInfo = response.getDeviceId();

                // Unlike the password and third-party success paths, this one clears the OAuth id
                // and does not call checkSharedPrefs.
                LoginPrefs.clearOauthId();

                userCenter.requestManager.startAccountTask(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        response.getPpu());
            }
        } catch (Exception e) {
            // Catches failures from a null response or from the follow-up calls and reports them
            // as loginFailWithRequestException.
            userCenter.onException(e);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestException, "在保存用户信息时，发生异常");
        }
    }

    @Override
    public void onRetry(PassportCommonBean passportBean) {
        // The ResetPWD jump also carries UserCenter's verifyCode; gotoResetPwd is reported even
        // when the warnkey is empty and no jump happens.
        if (passportBean != null && !TextUtils.isEmpty(passportBean.getWarnkey())) {
            userCenter.jumpWithExtras(
                    passportBean.getMobile(),
                    passportBean.getToken(),
                    passportBean.getUserId(),
                    "ResetPWD",
                    passportBean.getWarnkey(),
                    userCenter.verifyCode, "", ""
            );
        }
        userCenter.updateStatus(RequestStatus.gotoResetPwd, "跳转到重置密码");
    }

    @Override
    public void onFailure(PassportCommonBean responseBean) {
        // A null response produces no status update at all here, unlike onFailure in the password
        // login.
        if (responseBean != null) {
            userCenter.handleWrongCode(responseBean);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestWrong, "手机动态码登录返回错误验证码");
        }
    }

    @Override
    public void onException(Exception e) {
        // Likewise, a null exception leaves both UserCenter and the status untouched.
        if (e != null) {
            userCenter.onException(e);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestException, "手机动态码登录，请求回调发生异常");
        }
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
