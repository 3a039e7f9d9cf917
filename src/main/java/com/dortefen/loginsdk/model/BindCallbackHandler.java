package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.model.UserCenter.RequestStatus;

/**
 * Third bind callback handler
 */
class BindCallbackHandler implements LoginRequestManager.BindCallback {
    final UserCenter userCenter;

    BindCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    /**
     * Bind results are handled first, then status is updated, so listeners see the new state.
     */
    @Override
    public void onBindSuccess(PassportCommonBean response) {
        UserCenter.handleBindSuccess(userCenter, response);
        UserCenter.updateRequestStatus(userCenter, RequestStatus.bindSuccess, "第三方绑定成功");
    }

    @Override
    public void onBindFailed(PassportCommonBean response) {
        // Bind failures reuse the login failure path.
        UserCenter.handleLoginFailed(userCenter, response);
        UserCenter.updateRequestStatus(userCenter, RequestStatus.bindFailed, "第三方绑定失败");
    }

    @Override
    public void onBindException(Exception exception) {
        UserCenter.notifyException(userCenter, exception);
        UserCenter.updateRequestStatus(userCenter, RequestStatus.bindWithException, "第三方绑定异常");
    }

    @Override
    public void onChangeBind(PassportCommonBean response) {
        if (response != null) {
            // Confirming the change is left to gotoCallback; this only reports the status.
            userCenter.gotoCallback.showChangeBind(response);
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.changeBind, "弹出确定是否换绑的dialog");
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }

}
