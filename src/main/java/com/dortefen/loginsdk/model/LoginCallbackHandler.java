package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.UserCenter.RequestStatus;

/**
 * Login callback handler
 */
class LoginCallbackHandler implements LoginRequestManager.WubaLoginCallback {
    /**
     * Every callback writes its results into this shared instance and reports progress through it.
     */
    final UserCenter userCenter;

    LoginCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    /**
     * An empty PPU counts as failure even on the success path. The id and PPU are stored and
     * persisted before saveLoginInfo so later steps see them. A null response throws, and the
     * catch reports it without changing request status.
     */
    @Override
    public void onLoginSuccess(PassportCommonBean response, String account, String password) {
        try {
            if (TextUtils.isEmpty(response.getPpu())) {
                UserCenter.updateRequestStatus(userCenter, RequestStatus.endRequest, "58账号登录没有返回PPU，认为登录失败");
                UserCenter.handleLoginFailed(userCenter, response);
            } else {
                UserCenter.updateRequestStatus(userCenter, RequestStatus.onRequest, "58账号登录请求成功");
                userCenter.userId = response.getUserId();
                userCenter.ppu = response.getPpu();

                UserCenter.persistLoginState(userCenter, userCenter.context);

                userCenter.loginHelper.saveLoginInfo(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        response.getPpu()
                );
            }
        } catch (Exception e) {
            UserCenter.notifyException(userCenter, e);
        }
    }

    @Override
    public void onLoginWrongCode(PassportCommonBean response) {
        if (response != null) {
            UserCenter.handleLoginFailed(userCenter, response);
        }
        UserCenter.updateRequestStatus(userCenter,
                RequestStatus.loginFailWithRequestWrong,
                "58账号登录请求发送成功并返回错误码");
    }

    @Override
    public void onLoginException(Exception exception) {
        UserCenter.notifyException(userCenter, exception);
        UserCenter.updateRequestStatus(userCenter,
                RequestStatus.loginFailWithRequestException,
                "58账号发起登陆请求发生异常");
    }

    @Override
    public void onSafeGuard(PassportCommonBean response, String account) {
        // response is read here before the null check below, so a null response throws at this
        // line.
        SdkLogger.logTagged("Userlogin", "mobile" + response.getMobile() + "warnkey" + response.getWarnkey());
        // Without a warnkey no redirect starts.
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.startRedirectLogin(
                    response.getMobile(),
                    response.getToken(),
                    "",
                    "PassportSafeGuard",
                    response.getWarnkey(),
                    "", "", account
            );
            UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoSafeGuard, "58账号登录跳转到高危验证");
        }
        // Runs on every path, so endRequest always replaces gotoSafeGuard set just above.
        UserCenter.updateRequestStatus(userCenter, RequestStatus.endRequest, "58账号高危验证失败");
    }

    @Override
    public void onTelVerify(PassportCommonBean response, String account) {
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.startRedirectLogin(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "TelVerify",
                    response.getWarnkey(),
                    "", "", account
            );
        }
        // Status is set even when no redirect was started.
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoTelVerify, "58账号跳转到手机号回填验证");
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }
}
