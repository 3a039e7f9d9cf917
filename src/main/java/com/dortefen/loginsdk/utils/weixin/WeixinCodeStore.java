package com.dortefen.loginsdk.utils.weixin;

import android.content.Context;

import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;

/**
 * The WeChat sign-in code that WXCallbackEntryActivity stored, and whether one is waiting.
 */
public class WeixinCodeStore {
    /**
     * Reads the stored code. Whether a code is waiting is a separate flag, read through hasCode.
     */
    public static String getCode(Context context) {
        return LoginPrefsHelper.getWeixinCode(context);
    }

    public static boolean hasCode(Context context) {
        return LoginPrefsHelper.isWeixinSuccess(context);
    }

    /**
     * Changes only the flag, not the stored code.
     */
    public static void setHasCode(Context context, boolean hasCode) {
        LoginPrefsHelper.setWeixinSuccess(context, hasCode);
    }
}
