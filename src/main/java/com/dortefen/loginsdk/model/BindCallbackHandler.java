/*
 * Turns each outcome of a third-party bind request into calls on the shared UserCenter. Each
 * callback first lets UserCenter act on the response: it stores bind data, reports the error, asks
 * about rebinding or opens a verify page. It then records a matching RequestStatus with a message,
 * so the status update always follows the side effect.
 */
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

    @Override
    public void onSuccess(PassportCommonBean response) {
        userCenter.handleBindSuccess(response);
        userCenter.updateStatus(RequestStatus.bindSuccess, "第三方绑定成功");
    }

    @Override
    public void onFailure(PassportCommonBean response) {
        userCenter.handleWrongCode(response);
        userCenter.updateStatus(RequestStatus.bindFailed, "第三方绑定失败");
    }

    @Override
    public void onException(Exception exception) {
        userCenter.onException(exception);
        userCenter.updateStatus(RequestStatus.bindWithException, "第三方绑定异常");
    }

    @Override
    public void onAlreadyBound(PassportCommonBean response) {
        // A null response skips gotoCallback but still reaches the status update, so changeBind is
        // reported either way.
        if (response != null) {
            userCenter.gotoCallback.onGoto(response);
        }
        userCenter.updateStatus(RequestStatus.changeBind, "弹出确定是否换绑的dialog");
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }

}
