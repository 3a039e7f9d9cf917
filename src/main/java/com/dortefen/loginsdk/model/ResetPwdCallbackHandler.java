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

    /**
     * Not inside a try block, so a null response or an exception in saveLoginInfo reaches the
     * caller.
     */
    @Override
    public void onResetSuccess(PassportCommonBean response) {

        if (TextUtils.isEmpty(response.getPpu())) {
            UserCenter.updateRequestStatus(userCenter,
                    RequestStatus.endRequest,
                    "修改密码成功没有返回PPU，认为登录失败");

            UserCenter.handleLoginFailed(userCenter, response);
        } else {
            UserCenter.updateRequestStatus(userCenter,
                    RequestStatus.onRequest,
                    "修改密码成功并清空IM列表");

            userCenter.userId = response.getUserId();
            userCenter.ppu = response.getPpu();
            userCenter.extraInfo = response.getDeviceId();

            userCenter.loginHelper.saveLoginInfo(
                    userCenter.basicInfoCallback,
                    userCenter.deviceId,
                    response.getPpu());
        }

    }

    @Override
    public void onResetException(Exception e) {
        // Only notifies; request status is left as it was.
        UserCenter.notifyException(userCenter, e);
    }

    @Override
    public void onResetFailed(PassportCommonBean responseBean) {
        UserCenter.handleLoginFailed(userCenter, responseBean);
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
