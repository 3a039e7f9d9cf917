package com.dortefen.loginsdk.analytics;

import android.content.Context;

import com.dortefen.loginsdk.external.ILoginAction;
import com.dortefen.loginsdk.log.SdkLogger;

/**
 * @desc 登录界面log日志埋点
 *
 */
public class ActionLogger {


    /**
     * Set by the host app; while it is null every log call does nothing.
     */
    private static ILoginAction loginAction;

    
    /**
     * @param context    上下文
     * @param tab        页面标签
     * @param cate       行为的埋点标识
     * @param fromType   保留字段
     */
    public static void logAction(Context context, String tab, String cate, String... fromType) {
        // Logging must never crash the login flow, so errors from the host implementation are only
        // logged.
        try {
            if (loginAction != null) {
                loginAction.writeActionLog(tab, cate, fromType);
            }
        } catch (Exception e) {
            SdkLogger.logError("LoginActionLog", "writeClientLog-error", e);
        }
    }

    /**
     * @param action 写入埋点日志的实例
     * @desc 设置LoginAction实例
     */
    public static void setLoginAction(ILoginAction action) {
        loginAction = action;
    }

}
