/*
 * Holds the SDK's configuration as static fields shared across the process. Channel and passport
 * URL are fixed. App IDs, base URL and flags can be changed at run time through the setters or by
 * direct writes. A helper joins URL parts.
 */
package com.dortefen.loginsdk.login;

import android.text.TextUtils;

/**
 * @description 登录SDK需要配置的参变
 */
public class LoginConfig {

    /**
     * channel and passportUrl are final compile-time constants, so their values are copied into
     * callers when those are compiled, unlike the mutable fields below.
     */
    public static final String channel = "demo";

    public static final String passportUrl = "https://passport.example/";

    public static String wxAppId = "YOUR_WX_APP_ID";

    public static String sinaAppId = "YOUR_SINA_APP_KEY";

    public static String baseUrl = "http://bj.example/";

    public static String appId = "YOUR_APP_ID";

    public static String defaultPath = "";

    public static String clientSource = "demoapp-android";

    public static boolean debugMode = false;

    public static String extraData;

    /**
     * Joins with one slash, after stripping at most one slash from each side: ("x/", "/y") and
     * ("x", "y") both give "x/y", while ("x//", "y") gives "x//y". If the domain is empty the path
     * is returned as is, even when null; if only the path is empty the domain is returned
     * unchanged.
     */
    public static String joinPath(String domain, String path) {
        String combined;
        if (TextUtils.isEmpty(domain)) {
            combined = path;
        } else {
            if (TextUtils.isEmpty(path)) {
                combined = domain;
            } else {
                String rightSlash = "/";
                if (domain.endsWith(rightSlash)) {
                    domain = domain.substring(0, domain.length() - 1);
                }
                if (path.startsWith(rightSlash)) {
                    path = path.substring(1, path.length());
                }
                combined = domain + rightSlash + path;
            }
        }
        return combined;
    }

    public static void setAppId(String appId) {
        LoginConfig.appId = appId;
    }

    public static void setWxAppId(String wxAppId) {
        LoginConfig.wxAppId = wxAppId;
    }

    /**
     * Replaces the Sina app ID and baseUrl together in one call.
     */
    public static void setSinaConfig(String appId, String baseUrl) {
        LoginConfig.sinaAppId = appId;
        LoginConfig.baseUrl = baseUrl;
    }

}
