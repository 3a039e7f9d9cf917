/*
 * Validates a PPU token off the main thread and reports the outcome. In the background it calls
 * the passport API; on code 0 it saves the returned ppu and user id, writes uid and the submitted
 * ppu as cookies, then fetches the user's account info. Back on the main thread it may log the
 * user out on an invalid code, then logs in with the fetched info or toasts its message. Finally
 * it notifies the dispatcher with operation 2.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.model.LoginBeanFactory;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.ErrorHandler;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.util.HashMap;

@SuppressWarnings("Duplicates")
public class CheckPpuTask extends ConcurrentAsyncTask<String, Void, Pair<PassportCommonBean, UserAccountInfo>> {

    private Context appContext;
    private boolean silent;

    /**
     * Only the application context is kept, so the task holds no Activity; silent suppresses the
     * invalid-token logout check.
     */
    public CheckPpuTask(Context appContext, boolean silent) {
        this.appContext = appContext.getApplicationContext();
        this.silent = silent;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Pair<PassportCommonBean, UserAccountInfo> doInBackground(String... params) {
        // Only the first parameter is read, and it must be present.
        String ppu = params[0];
        PassportCommonBean result = null;
        UserAccountInfo userInfo = null;
        try {
            result = PassportApi.validatePpu(ppu);
            SdkLogger.log("ppu check response returned");
            // If validatePpu returns null, getCode throws and the catch leaves both results null.
            if (result.getCode() == 0) {
                SdkLogger.log("save ppu information");
                String uid = result.getUserId();
                UserCenter.getInstance(appContext).setPpu(result.getPpu());
                UserCenter.getInstance(appContext).setUserId(uid);

                HashMap<String, String> params1 = new HashMap<>();
                params1.put("uid", uid);
                params1.put("PPU", ppu);

                Analytics.setCookiesFromMap(appContext, params1);
                // The user info request uses the ppu read from LoginPrefs rather than the
                // submitted parameter.
                userInfo = PassportApi.getUserInfo(DeviceUtils.getAppSetting(appContext), LoginPrefs.getPpu());
                SdkLogger.log("user info response returned");
            }
        } catch (Exception e) {
            SdkLogger.logException("check ppu failed", e);
        }
        // Either half may be null: both after an exception, and userInfo alone when the check code
        // is not 0.
        return new Pair<>(result, userInfo);
    }

    @Override
    protected void onPostExecute(Pair<PassportCommonBean, UserAccountInfo> pair) {
        // Silent checks never trigger the logout for an invalid code.
        if (pair.first != null && !silent) {
            SdkLogger.log("check ppu code");
            ErrorHandler.logoutIfInvalid(appContext, pair.first.getCode(), pair.first.getMsg());
        }
        if (pair.second != null) {
            // Code 0 saves the login, 999 shows the server's message as a toast, and any other
            // code is ignored.
            switch (pair.second.getCode()) {
                case 0:
                    try {
                        // pair.first is non-null here because userInfo is fetched only after a
                        // code-0 check result.
                        UserCenter.getInstance(appContext).loginWithTicket(pair.first.getUserId(), pair.first.getPpu(), "", "", pair.second);
                    } catch (Exception e) {
                        SdkLogger.logError("ValidatePPUTask", "saveuserinfo-error", e);
                    }
                    break;
                case 999:
                    ToastUtils.showToast(appContext.getApplicationContext(), pair.second.getMsg());
                    break;
            }
        }
        // The server's message replaces the default text whenever a response exists, so "自动登录失败"
        // (auto login failed) shows only when pair.first is null. For example, code 0 with msg
        // "ok" reports success with message "ok".
        boolean isCheckSuccess = pair.first != null && pair.first.getCode() == 0;
        String message = isCheckSuccess ? "自动登录成功" : "自动登录失败";
        if (pair.first != null) {
            message = pair.first.getMsg();
        }
        LoginDispatcher.notifyCallback(2, isCheckSuccess, message, LoginBeanFactory.fromPassportBean(pair.first, null));
    }
}
