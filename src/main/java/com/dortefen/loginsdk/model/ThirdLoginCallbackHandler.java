/*
 * Handles every result of a third-party login for UserCenter. A success with a PPU stores userId
 * and ppu, checks shared preferences and starts the account task with basicInfoCallback; without a
 * PPU it reports a wrong code. The safeguard, phone-verify and phone-bind outcomes call
 * jumpWithExtras with the response's token and warnkey and UserCenter's thirdPartyType. A bind
 * requirement opens the third-party bind-register page with just the token. Other outcomes hand
 * the response to loginCallback, resurePwdCallback or a web verification page, and most end with a
 * status update.
 */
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

    @Override
    public void onSuccess(PassportCommonBean responseBean) {
        try {
            // Same rule as the password login: a null or empty PPU means failure, and exceptions
            // in this block are reported as loginFailWithRequestException.
            if (TextUtils.isEmpty(responseBean.getPpu())) {
                userCenter.updateStatus(RequestStatus.endRequest, "第三方登录请求没有返回PPU，认为登录失败");
                userCenter.handleWrongCode(responseBean);
            } else {
                userCenter.updateStatus(RequestStatus.onRequest, "第三方登录请求成功");
                userCenter.userId = responseBean.getUserId();
                userCenter.ppu = responseBean.getPpu();

                // Unlike the phone login and reset-password paths, extraInfo is not set here, and
                // checkSharedPrefs runs before the account task.
                userCenter.checkSharedPrefs(userCenter.context);

                userCenter.requestManager.startAccountTask(
                        userCenter.basicInfoCallback,
                        userCenter.deviceId,
                        responseBean.getPpu()
                );
            }
        } catch (Exception e) {
            userCenter.onException(e);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestException, "在保存用户信息时，发生异常");
        }
    }

    @Override
    public void onFailure(PassportCommonBean responseBean) {
        // A null response, like a null exception below, leaves the status unchanged.
        if (responseBean != null) {
            userCenter.handleWrongCode(responseBean);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestWrong, "第三方登录返回错误验证码");
        }
    }

    @Override
    public void onException(Exception e) {
        if (e != null) {
            userCenter.onException(e);
            userCenter.updateStatus(RequestStatus.loginFailWithRequestException, "第三方登录，请求回调发生异常");
        }
    }

    @Override
    public void onRetry(PassportCommonBean response) {
        // This jump carries the userId and thirdPartyType; gotoSafeGuard is reported even when
        // there is no warnkey and no jump.
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.jumpWithExtras(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "PassportSafeGuard",
                    response.getWarnkey(),
                    "", userCenter.thirdPartyType, ""
            );
        }
        userCenter.updateStatus(RequestStatus.gotoSafeGuard, "第三方登录跳转到高危验证");
    }

    @Override
    public void onCaptchaRequired(PassportCommonBean response) {
        if (response != null && !TextUtils.isEmpty(response.getWarnkey())) {
            userCenter.jumpWithExtras(
                    response.getMobile(),
                    response.getToken(),
                    response.getUserId(),
                    "TelVerify",
                    response.getWarnkey(),
                    "", userCenter.thirdPartyType, ""
            );
        }
        userCenter.updateStatus(RequestStatus.gotoTelVerify, "跳转到手机号回填验证");
    }

    @Override
    public void onTicketExpired(PassportCommonBean response) {
        // An expired ticket still carries a userId and a PPU: they are stored on UserCenter and
        // passed to Analytics.setCookiesFromMap under the keys uid and PPU before the PhoneBind
        // jump.
        if (response != null) {
            userCenter.userId = response.getUserId();
            userCenter.ppu = response.getPpu();

            HashMap<String, String> params = new HashMap<>();
            // The values are read back from UserCenter, so the map holds what was just stored,
            // including null if the response had none, which HashMap accepts.
            params.put("uid", userCenter.userId);
            params.put("PPU", userCenter.ppu);
            Analytics.setCookiesFromMap(userCenter.context, params);

            LoginPrefs.clearOauthId();

            // The mobile is passed empty and the warnkey is not checked here, unlike in onRetry
            // and onCaptchaRequired.
            userCenter.jumpWithExtras(
                    "",
                    response.getToken(),
                    response.getUserId(),
                    "PhoneBind",
                    response.getWarnkey(), "",
                    userCenter.thirdPartyType,
                    ""
            );
        }
        userCenter.updateStatus(RequestStatus.gotoPhoneBind, "跳转到手机号绑定");
    }

    @Override
    public void onUnknownError(PassportCommonBean response) {
        if (response != null) {
            // loginCallback receives the raw response; loginToResurePwd is reported even when
            // response is null.
            userCenter.loginCallback.onLoginResult(response);
        }
        userCenter.updateStatus(RequestStatus.loginToResurePwd, "弹出重新输入密码框");
    }

    @Override
    public void onPwdInput(PassportCommonBean response, PwdInputDialog pwdInputDialog) {
        // resurePwdCallback may be unset. Nothing happens when it or the response is null, and
        // this method reports no status.
        if (response != null && userCenter.resurePwdCallback != null) {
            userCenter.resurePwdCallback.onResurePwd(response.getMsg(), pwdInputDialog);
        }
    }

    @Override
    public void onNeedVerify(PassportCommonBean response) {
        if (response != null) {
            userCenter.openDangerWebview(response.getTitle(), response.getUrl());
        }
        userCenter.updateStatus(RequestStatus.gotoWebVerify, "58账号跳转到web页面");
    }

    @Override
    public void onBindRequired(PassportCommonBean response) {
        if (response != null) {
            // Only the token is passed; the status reported is gotoSafeGuard, the same as in
            // onRetry.
            userCenter.jumpFunction("ThirdBindRegisterFragment", response.getToken());
        }
        userCenter.updateStatus(RequestStatus.gotoSafeGuard, "第三方登录跳转到高危验证");
    }
}
