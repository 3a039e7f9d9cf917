/*
 * Turns server error codes into offline handling. Codes 1, 9, -1 and 6 send a broadcast to
 * OfflineAlertReceiver with the message, the code and a flag asking the user to log in again, and
 * they clear the user session. Only code 6 sets that flag. Any other code is left alone and
 * reported as no error.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.internal.OfflineAlertReceiver;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.UserCenter;

/**
 * 错误码处理
 * 
 */
public class ErrorHandler {
    /**
     * 检查通用错误码，根据错误码发送广播
     * @return 返回true表示错误，false表示无错误
     */
    public static boolean checkNotifyOffline(Context context, int error, String msg) {
        SdkLogger.log("OfflineAlertUtils:check notifyOffline:" + error + ", msg=" + msg);
        // Example: error 6 sends confirm_to_login=true and returns true, while error 2 returns
        // false with no broadcast and no session change.
        switch (error) {
        case 1:
        case 9:
        case -1:
            sendOfflineBroadcast(context, error, msg, false);
            return true;
        case 6:
            sendOfflineBroadcast(context, error, msg, true);
            return true;
        }
        return false;
    }

    /**
     * 检查通用错误码，根据错误码清除登录态
     */
    public static void logoutIfInvalid(Context context, int error, String msg) {
        if(checkNotifyOffline(context, error, msg)) {
            SdkLogger.log("auto logout for invalid ppu, error code=" + error);
            UserCenter.getInstance(context).clearSession();
        }
    }

    /**
     * 针对某些错误码发送广播，如强制用户重新登录等
     */
    private static void sendOfflineBroadcast(Context context, int error, String offlineMsg,
            boolean confirmToReLogin) {
        Intent i = new Intent(context, OfflineAlertReceiver.class);
        i.putExtra("offline_msg", offlineMsg);
        i.putExtra("error_code", error);
        i.putExtra("confirm_to_login", confirmToReLogin);
        context.sendBroadcast(i);
        // The session is cleared right after the broadcast is sent, so the receiver runs with the
        // user already logged out.
        UserCenter.getInstance(context).clearSession();
    }

}
