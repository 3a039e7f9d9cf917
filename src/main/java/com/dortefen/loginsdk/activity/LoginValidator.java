/*
 * Static helpers for checking login input. They test for special characters, 11-digit numbers
 * starting with 1 then 3 to 9, strictly stepping sequences, strings made only of letters,
 * underscores or digits, and strings of one repeated character. The class also holds a shared
 * ByteLengthFilter and a weakly cached WeChat API handle, which is used to tell whether the WeChat
 * app is installed and supported.
 */
package com.dortefen.loginsdk.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginValidator {

    /**
     * Weak reference, so the API object can be collected; getWxApi builds a new one when the
     * referent is gone.
     */
    static WeakReference<IWXAPI> wxApiRef;
    public static InputFilter lengthFilter = new ByteLengthFilter();
    private static final int maxLength = 50;

    public static boolean containsSpecialChars(String value) {
        // The class matches any one of the listed symbols, including the pipe, backslash and
        // slash, and the surrounding .* lets that symbol sit anywhere in the value.
        Pattern pattern = Pattern.compile(".*" + "[*|>|<|&|||(|)|?|'|%|=|\\\\|\\|/]" + ".*");

        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPhoneNumber(String phone) {
        String telRegex = "^1(3|4|5|6|7|8|9)\\d{9}$";// 第1位为1，第2位为3至9，后面是9位0～9的数字
        return Pattern.compile(telRegex).matcher(phone).matches();
    }

    public static boolean isMonotonic(String str) {
        // Empty, null and one-character strings are never counted as monotonic.
        if (TextUtils.isEmpty(str) || str.length() == 1)
            return false;
        boolean isAsc;
        char[] chars = str.toCharArray();
        char pre = chars[0];
        // The first pair fixes the direction: a rise means ascending, and anything else means
        // descending.
        if (chars[1] - pre > 0) {
            isAsc = true;
        } else {
            isAsc = false;
        }
        // Each step must be exactly +1 for ascending or -1 for descending. For "1234" every step
        // is +1, so it returns true; "1243" fails at 2 to 4.
        for (int i = 1; i < chars.length; i++) {
            char cur = chars[i];
            if (cur - pre == 1) {
                if (!isAsc) {
                    return false;
                }

            } else if (cur - pre == -1) {
                if (isAsc) {
                    return false;
                }
            } else {
                return false;
            }
            pre = cur;
        }
        return true;
    }

    public static boolean isLetters(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        return str.matches("[a-z|A-Z]+");
    }

    public static boolean isUnderscores(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        return str.matches("[_]+");
    }

    public static boolean isRepeatedChar(String string) {
        // Lowercasing first makes "AaA" count as one repeated character.
        char[] chars = string.toLowerCase().toCharArray();
        // pre starts at 0, so the first character is never compared. An empty string skips the
        // loop and returns true.
        char pre = 0;
        for (char c : chars) {
            if (c != pre && pre != 0) {
                return false;
            }
            pre = c;
        }

        return true;
    }

    public static boolean isDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Without extra flags, Java's \d matches only ASCII 0 to 9.
        return str.matches("[\\d]+");
    }

    public static IWXAPI getWxApi(Context context) {
        // Rebuilt with the application context when it was never created or has already been
        // collected.
        if (wxApiRef == null || wxApiRef.get() == null) {
            wxApiRef = new WeakReference<IWXAPI>(WXAPIFactory.createWXAPI(context.getApplicationContext(),
                    LoginConfig.wxAppId));
        }
        return wxApiRef.get();
    }

    public static boolean isWeixinInstalled(Context context) {
        boolean flag = false;
        IWXAPI api = LoginValidator.getWxApi(context);
        try {
            // Both conditions must hold. Any exception from these calls is logged and treated as
            // not installed.
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                flag = true;
            }
        } catch (Exception e) {
            SdkLogger.logTagged("LOGIN_SDK", "weixin is not install");
            flag = false;
        }
        return flag;
    }
}
