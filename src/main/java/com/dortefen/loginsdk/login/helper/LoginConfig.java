/*
 * Copies a user's phone, WeChat and QQ binding state, avatar and nickname into LoginPrefs. It also
 * exposes the app setting read by DeviceUtils from the application context.
 */
package com.dortefen.loginsdk.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

@Deprecated
public class LoginConfig {

    public static final String REMOTE_VIEW_KEY = "login_remote_view";
    public static final String PIC_KEY = "login_pic";
    public static final String REGISTER_PIC_KEY = "register_pic";

    public static String getAppSetting(Context context) {
        return DeviceUtils.getAppSetting(context.getApplicationContext());
    }

    public static void applyConfig(Context ctx, boolean isBindTel, String userPhone, boolean bindWX, boolean bindQQ, String ava, String nickname) {
        // When nothing is bound, only the get-bind flag is cleared. Earlier tel, phone, WX and QQ
        // values stay as they were.
        if (!(isBindTel || bindWX || bindQQ)) {
            LoginPrefs.setGetBind(false);
        } else {
            // The phone number is stored only while tel is bound; otherwise it is reset to "".
            if (isBindTel) {
                LoginPrefs.setBindTel(true);
                LoginPrefs.setUserPhone(userPhone);
            } else {
                LoginPrefs.setBindTel(false);
                LoginPrefs.setUserPhone("");
            }

            if (bindWX) {
                LoginPrefs.setBindWx(true);
            } else {
                LoginPrefs.setBindWx(false);
            }

            if (bindQQ) {
                LoginPrefs.setBindQq(true);
            } else {
                LoginPrefs.setBindQq(false);
            }

            // Set true whenever at least one of tel, WX or QQ is bound.
            LoginPrefs.setGetBind(true);
        }

        // A null or empty avatar or nickname leaves the stored value untouched rather than
        // clearing it.
        if (!TextUtils.isEmpty(ava)) {
            LoginPrefs.setBindHead(ava);
        }

        if (!TextUtils.isEmpty(nickname)) {
            LoginPrefs.setNickname(nickname);
        }
    }
}
