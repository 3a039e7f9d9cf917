/*
 * Checks on a worker thread whether a saved session is still good, and then either keeps it or
 * ends it. If a saved user name, oauth id or login platform exists, the stored ppu is validated
 * with the passport server. On code 0 the returned ppu is stored, uid and PPU cookies are set,
 * user info is fetched and a push login is sent. A non-zero code, a caught exception or user-info
 * code 40 clears the session and the ppu cookie and notifies the login URI.
 * UserAccountService.sSkipAutoLogin, which syncLogin and logout set, is checked at the start and
 * again just before the network call.
 */
package com.dortefen.loginsdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.login.helper.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.ErrorHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.util.HashMap;

/**
 * Queued by UserAccountService.autoLogin on the AuthTaskExecutor, so run executes away from the
 * thread that handled the service command.
 */
final class AutoLoginTask implements Runnable {

    final Context context;

    AutoLoginTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (!UserAccountService.sSkipAutoLogin) {
            doAutoLogin();
        }
    }

    private void doAutoLogin() {
        String oauthId = LoginPrefs.getOauthId();
        String loginPlat = LoginPrefs.getLoginPlat();
        // One non-empty value is enough to go on; with all three empty nothing is cleared or
        // notified and the task simply ends.
        boolean isLoginValid = !TextUtils.isEmpty(LoginPrefs.getUserName()) || !TextUtils.isEmpty(oauthId)
                || !TextUtils.isEmpty(loginPlat);
        if (!isLoginValid) {
            // 当前都视为未登录
            return;
        }

        try {
            // Second check: a logout or sync that ran after this task was queued has already
            // blanked the ppu and notified, so the task returns without repeating that.
            if (UserAccountService.sSkipAutoLogin) {

                return;
            }

            PassportCommonBean passportCommonBean = PassportApi.validatePpu(LoginPrefs.getPpu());
            ErrorHandler.logoutIfInvalid(context, passportCommonBean.getCode(), passportCommonBean.getMsg());
            int code = passportCommonBean.getCode();
            if (code == 0) {
                // 表明当前使用者变为登录状态
                String ppu = passportCommonBean.getPpu();
                // Code 0 without a ppu is handed to syncLogin, which blanks the stored ppu, clears
                // the cookie and notifies, and then returns before the clearing at the end.
                if (TextUtils.isEmpty(ppu)) {
                    UserAccountService.syncLogin(context);
                    return;
                }

                final String userId = passportCommonBean.getUserId();
                UserCenter.getInstance(context).setPpu(passportCommonBean.getPpu());

                HashMap<String, String> attrMaps = new HashMap<String, String>();
                attrMaps.put("uid", userId);
                attrMaps.put("PPU", ppu);
                Analytics.setCookiesFromMap(context, attrMaps);

                UserAccountInfo userAccountInfo = PassportApi.getUserInfo(LoginConfig.getAppSetting(context), LoginPrefs.getPpu());
                if (userAccountInfo != null && userAccountInfo.getCode() == 0) {
                    // An oauth id and a login platform together mark a third-party login; if
                    // either one is empty, the account details are applied.
                    if (TextUtils.isEmpty(oauthId) || TextUtils.isEmpty(loginPlat)) {// 非三方登录时才存储账户信息
                        LoginConfig.applyConfig(context, userAccountInfo.getEmailBound(), userAccountInfo.getMobile(),
                                userAccountInfo.getNeedVerify(), userAccountInfo.getVip(), userAccountInfo.getSignature(), userAccountInfo.getToken());
                    }
                } else if (userAccountInfo != null) {
                    switch (userAccountInfo.getCode()) {
                        case 40:
                            // Code 40 ends logged out like the end of this method, then returns
                            // early to skip the push login.
                            UserCenter.getInstance(context).clearSession();
                            Analytics.clearPpuCookie(context);
                            // 清除登录信息，并提示用户
                            ToastUtils.showToast(context.getApplicationContext(), userAccountInfo.getMsg());
                            UserAccountService.notifyLoginChanged(context);
                            return;
                        // Code 999 only shows the message; the session is kept and the push login
                        // below still runs.
                        case 999:
                            ToastUtils.showToast(context.getApplicationContext(), userAccountInfo.getMsg());
                            break;
                        default:
                            break;
                    }
                }

                // Reached after user-info success, a null result, 999 or any other code except 40.
                UserCenter.getInstance(context).sendPushLogin();
                return;
            } else {
                // 提示用户，随后清除登录信息
                ToastUtils.showToast(context.getApplicationContext(), passportCommonBean.getMsg());
            }
        } catch (Exception e) {
            SdkLogger.logTaggedCompat("LOGIN_SDK", "自动登录发生异常" + e.getMessage());
        }

        // Reached only for a non-zero validate code or a caught exception.
        UserCenter.getInstance(context).clearSession();

        Analytics.clearPpuCookie(context);
        UserAccountService.notifyLoginChanged(context);
    }
}
