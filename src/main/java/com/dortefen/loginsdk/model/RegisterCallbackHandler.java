/*
 * Handles registration results for UserCenter, using PassportResult, whose register PPU decides
 * success. On success it stores userId, ppu and the device id in UserCenter and starts the account
 * task with basicInfoCallback. Failures and exceptions are passed to UserCenter without a status
 * update, and web verification opens a page and then reports gotoWebVerify.
 */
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
    public void onSuccess(PassportResult passportBean) {
        try {
            // A null or empty register PPU means the registration is treated as failed and
            // reported through handleWrongCode.
            if (TextUtils.isEmpty(passportBean.getRegisterPpu())) {
                userCenter.updateStatus(RequestStatus.endRequest,
                        "注册时没有返回PPU，认为登录失败");
                userCenter.handleWrongCode(passportBean);
            } else {
                userCenter.updateStatus(RequestStatus.onRequest, "注册请求发送成功并清空IM列表");

                userCenter.userId = passportBean.getUserId();
                userCenter.ppu = passportBean.getRegisterPpu();
                userCenter.extraInfo = passportBean.getDeviceId();

                userCenter.requestManager.startAccountTask(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        passportBean.getRegisterPpu()
                );
            }
        } catch (Exception e) {
            // Exceptions raised after a successful response are only logged; UserCenter gets
            // neither onException nor a status update.
            SdkLogger.logErrorCompat("PhoneRegisterFragment", "注册返回成功之后发生异常：", e);
        }
    }

    @Override
    public void onFailure(PassportResult passportBean) {
        // No status is reported on failure, and a null passportBean is passed straight through.
        userCenter.handleWrongCode(passportBean);
    }

    @Override
    public void onException(Exception e) {
        userCenter.onException(e);
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
