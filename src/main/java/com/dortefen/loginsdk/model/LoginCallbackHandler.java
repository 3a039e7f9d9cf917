/*
 * Handles the results of the account-and-password login request for UserCenter. A success with a
 * non-empty PPU writes userId and ppu into UserCenter, checks shared preferences and starts the
 * account task with basicInfoCallback. A success without a PPU is treated as a failure. Retry and
 * phone-verify outcomes pass the response's mobile, token and warnkey to jumpWithExtras with a
 * page tag, and web verification opens a page built from the response's title and url.
 */
package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.UserCenter.RequestStatus;

/**
 * Login callback handler
 */
class LoginCallbackHandler implements LoginRequestManager.WubaLoginCallback {
    final UserCenter userCenter;

    LoginCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onSuccess(PassportCommonBean response, String account, String password) {
        try {
            // TextUtils.isEmpty counts both null and an empty string as missing, so either one
            // sends the flow to handleWrongCode with status endRequest.
            if (TextUtils.isEmpty(response.getPpu())) {
                userCenter.updateStatus(RequestStatus.endRequest, "58账号登录没有返回PPU，认为登录失败");
                userCenter.handleWrongCode(response);
            } else {
                userCenter.updateStatus(RequestStatus.onRequest, "58账号登录请求成功");
                // Written before checkSharedPrefs and startAccountTask run, so UserCenter already
                // holds the new login when those calls are made.
                userCenter.userId = response.getUserId();
                userCenter.ppu = response.getPpu();

                userCenter.checkSharedPrefs(userCenter.context);

                userCenter.requestManager.startAccountTask(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        response.getPpu()
                );
            }
        } catch (Exception e) {
            // Any exception in this block, including one thrown when response is null, goes to
            // onException; no status is updated on this path.
            userCenter.onException(e);
        }
    }

    @Override
    public void onFailure(PassportCommonBean response) {
        if (response != null) {
            userCenter.handleWrongCode(response);
        }
        // The status is reported even when response is null; only handleWrongCode is skipped.
        userCenter.updateStatus(RequestStatus.loginFailWithRequestWrong,
                "58账号登录请求发送成功并返回错误码");
    }

    @Override
    public void onException(Exception exception) {
        userCenter.onException(exception);
        userCenter.updateStatus(RequestStatus.loginFailWithRequestException,
                "58账号发起登陆请求发生异常");
    }

    @Override
    public void onRetry(PassportCommonBean response, String account) {
        SdkLogger.logTagged("Userlogin", "mobile" + response.getMobile() + "warnkey" + response.getWarnkey());
        // Only a non-empty warnkey triggers the PassportSafeGuard jump, which carries mobile,
        // token, warnkey and account; the userId slot is sent as an empty string here.
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.jumpWithExtras(
                    response.getMobile(),
                    response.getToken(),
                    "",
                    "PassportSafeGuard",
                    response.getWarnkey(),
                    "", "", account
            );
            userCenter.updateStatus(RequestStatus.gotoSafeGuard, "58账号登录跳转到高危验证");
        }
        // Runs on every path, so after a jump the last status reported is endRequest, following
        // gotoSafeGuard.
        userCenter.updateStatus(RequestStatus.endRequest, "58账号高危验证失败");
    }

    @Override
    public void onNeedVerify(PassportCommonBean response, String account) {
        // Unlike onRetry, this jump passes the response's userId, and gotoTelVerify is reported
        // whether or not the jump happened.
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.jumpWithExtras(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "TelVerify",
                    response.getWarnkey(),
                    "", "", account
            );
        }
        userCenter.updateStatus(RequestStatus.gotoTelVerify, "58账号跳转到手机号回填验证");
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
