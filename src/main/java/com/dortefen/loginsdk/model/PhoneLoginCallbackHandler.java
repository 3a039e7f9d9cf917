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
    public void onLoginSuccess(PassportCommonBean response) {
        try {
            if (TextUtils.isEmpty(response.getPpu())) {
                UserCenter.updateRequestStatus(userCenter,
                        RequestStatus.endRequest,
                        "手机动态码登陆没有返回PPU，认为登录失败");

                UserCenter.handleLoginFailed(userCenter, response);
            } else {
                UserCenter.updateRequestStatus(userCenter,
                        RequestStatus.onRequest,
                        "手机动态码登陆登陆成功");

                userCenter.userId = response.getUserId();
                userCenter.ppu = response.getPpu();
                // extraInfo takes the device id returned by the server, separate from
                // userCenter.deviceId sent to saveLoginInfo.
                userCenter.extraInfo = response.getDeviceId();

                LoginPrefs.clearOauthId();

                userCenter.loginHelper.saveLoginInfo(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        response.getPpu());
            }
        } catch (Exception e) {
            UserCenter.notifyException(userCenter, e);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestException, "在保存用户信息时，发生异常");
        }
    }

    @Override
    public void onResetPwd(PassportCommonBean passportBean) {
        if (passportBean != null && !TextUtils.isEmpty(passportBean.getWarnkey())) {
            userCenter.startRedirectLogin(
                    passportBean.getMobile(),
                    passportBean.getToken(),
                    passportBean.getUserId(),
                    "ResetPWD",
                    passportBean.getWarnkey(),
                    userCenter.verifyCode, "", ""
            );
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoResetPwd, "跳转到重置密码");
    }

    @Override
    public void onLoginWrongCode(PassportCommonBean responseBean) {
        // Null responses are skipped with no status update.
        if (responseBean != null) {
            UserCenter.handleLoginFailed(userCenter, responseBean);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestWrong, "手机动态码登录返回错误验证码");
        }
    }

    @Override
    public void onLoginException(Exception e) {
        if (e != null) {
            UserCenter.notifyException(userCenter, e);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestException, "手机动态码登录，请求回调发生异常");
        }
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
