/*
 * Handles the result of a password reset for UserCenter. A response with a PPU logs the user in:
 * userId, ppu and the device id are stored, and the account task starts with basicInfoCallback.
 * Without a PPU the response goes to handleWrongCode. Failures and exceptions are forwarded with
 * no status update.
 */
package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.UserCenter.RequestStatus;

/**
 * Reset password callback handler
 */
class ResetPwdCallbackHandler implements LoginRequestManager.PassportLoginCallback {
    final UserCenter userCenter;

    ResetPwdCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onSuccess(PassportCommonBean response) {

        // No try block surrounds this path, so an exception from the response or from the
        // follow-up calls propagates to the caller of onSuccess.
        if (TextUtils.isEmpty(response.getPpu())) {
            userCenter.updateStatus(RequestStatus.endRequest,
                    "修改密码成功没有返回PPU，认为登录失败");

            userCenter.handleWrongCode(response);
        } else {
            userCenter.updateStatus(RequestStatus.onRequest,
                    "修改密码成功并清空IM列表");

            userCenter.userId = response.getUserId();
            userCenter.ppu = response.getPpu();
            userCenter.extraInfo = response.getDeviceId();

            userCenter.requestManager.startAccountTask(
                    userCenter.basicInfoCallback,
                    userCenter.deviceId,
                    response.getPpu());
        }

    }

    @Override
    public void onException(Exception e) {
        userCenter.onException(e);
    }

    @Override
    public void onFailure(PassportCommonBean responseBean) {
        userCenter.handleWrongCode(responseBean);
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
