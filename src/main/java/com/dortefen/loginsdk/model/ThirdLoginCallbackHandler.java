package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.UserCenter.RequestStatus;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.PwdInputDialog;

import java.util.HashMap;

/**
 * Third party login callback handler
 */
class ThirdLoginCallbackHandler implements LoginRequestManager.LoginResultCallback {
    final UserCenter userCenter;

    ThirdLoginCallbackHandler(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    /**
     * Same PPU rule as account login, but persistence failures here also set an exception status.
     */
    @Override
    public void onLoginSuccess(PassportCommonBean responseBean) {
        try {
            if (TextUtils.isEmpty(responseBean.getPpu())) {
                UserCenter.updateRequestStatus(userCenter, RequestStatus.endRequest, "第三方登录请求没有返回PPU，认为登录失败");
                UserCenter.handleLoginFailed(userCenter, responseBean);
            } else {
                UserCenter.updateRequestStatus(userCenter, RequestStatus.onRequest, "第三方登录请求成功");
                userCenter.userId = responseBean.getUserId();
                userCenter.ppu = responseBean.getPpu();

                UserCenter.persistLoginState(userCenter, userCenter.context);

                userCenter.loginHelper.saveLoginInfo(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        responseBean.getPpu()
                );
            }
        } catch (Exception e) {
            UserCenter.notifyException(userCenter, e);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestException, "在保存用户信息时，发生异常");
        }
    }

    @Override
    public void onLoginWrongCode(PassportCommonBean responseBean) {
        // A null response is ignored entirely, so no status update is sent.
        if (responseBean != null) {
            UserCenter.handleLoginFailed(userCenter, responseBean);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestWrong, "第三方登录返回错误验证码");
        }
    }

    @Override
    public void onLoginException(Exception e) {
        // A null exception produces no notification and no status change.
        if (e != null) {
            UserCenter.notifyException(userCenter, e);
            UserCenter.updateRequestStatus(userCenter, RequestStatus.loginFailWithRequestException, "第三方登录，请求回调发生异常");
        }
    }

    @Override
    public void onSafeGuard(PassportCommonBean response) {
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.startRedirectLogin(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "PassportSafeGuard",
                    response.getWarnkey(),
                    "", userCenter.thirdPartyType, ""
            );
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoSafeGuard, "第三方登录跳转到高危验证");
    }

    @Override
    public void onTelVerify(PassportCommonBean response) {
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.startRedirectLogin(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "TelVerify",
                    response.getWarnkey(),
                    "", userCenter.thirdPartyType, ""
            );
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoTelVerify, "跳转到手机号回填验证");
    }

    /**
     * Stores the returned id and PPU before tracking, so the event carries the new values.
     */
    @Override
    public void onPhoneBind(PassportCommonBean response) {
        if (response != null) {
            userCenter.userId = response.getUserId();
            userCenter.ppu = response.getPpu();

            HashMap<String, String> params = new HashMap<>();
            params.put("uid", userCenter.userId);
            params.put("PPU", userCenter.ppu);
            Analytics.trackEvent(userCenter.context, params);

            // The saved OAuth id is cleared before the phone-binding redirect.
            LoginPrefs.clearOauthId();

            // The mobile number is empty because the user has not bound one yet.
            userCenter.startRedirectLogin(
                    "",
                    response.getToken(),
                    response.getUserId(),
                    "PhoneBind",
                    response.getWarnkey(), "",
                    userCenter.thirdPartyType,
                    ""
            );
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoPhoneBind, "跳转到手机号绑定");
    }

    @Override
    public void onResurePwd(PassportCommonBean response) {
        if (response != null) {
            userCenter.loginCallback.onResurePwd(response);
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.loginToResurePwd, "弹出重新输入密码框");
    }

    @Override
    public void onShowMessage(PassportCommonBean response, PwdInputDialog pwdInputDialog) {
        // Without a registered resurePwdCallback the message is dropped silently.
        if (response != null && userCenter.resurePwdCallback != null) {
            userCenter.resurePwdCallback.showMessage(response.getMsg(), pwdInputDialog);
        }
    }

    @Override
    public void onWebVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openWebVerify(response.getTitle(), response.getUrl());
        }
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }

    @Override
    public void onBindRegister(PassportCommonBean response) {
        if (response != null) {
            userCenter.openBindRegister("ThirdBindRegisterFragment", response.getToken());
        }
        // Reports gotoSafeGuard, the same status the safe-guard redirect uses.
        UserCenter.updateRequestStatus(userCenter, RequestStatus.gotoSafeGuard, "第三方登录跳转到高危验证");
    }
}
