package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.UserCenter.RequestStatus;

/**
 * Register callback handler
 */
class RegisterCallbackHandler implements LoginRequestManager.ExtendedLoginCallback {
    final UserCenter userCenter;

    RegisterCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onRegisterSuccess(PassportResult passportBean) {
        try {
            if (TextUtils.isEmpty(passportBean.getRegisterPpu())) {
                UserCenter.updateRequestStatus(userCenter,
                        RequestStatus.endRequest,
                        "注册时没有返回PPU，认为登录失败");
                UserCenter.handleLoginFailed(userCenter, passportBean);
            } else {
                UserCenter.updateRequestStatus(userCenter, RequestStatus.onRequest, "注册请求发送成功并清空IM列表");

                userCenter.userId = passportBean.getUserId();
                userCenter.ppu = passportBean.getRegisterPpu();
                userCenter.extraInfo = passportBean.getDeviceId();

                userCenter.loginHelper.saveLoginInfo(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        passportBean.getRegisterPpu()
                );
            }
        } catch (Exception e) {
            SdkLogger.logErrorCompat("PhoneRegisterFragment", "注册返回成功之后发生异常：", e);
        }
    }

    @Override
    public void onRegisterFailed(PassportResult passportBean) {
        // Only the failure handler runs; no request status is updated.
        UserCenter.handleLoginFailed(userCenter, passportBean);
    }

    @Override
    public void onRegisterException(Exception e) {
        UserCenter.notifyException(userCenter, e);
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
