/*
 * Background service that turns the int extra "useraccount.cmd" into login actions: 1 queues an
 * AutoLoginTask, 2 drops the ppu through syncLogin, and 3 logs out. The static sSkipAutoLogin flag
 * links these actions: autoLogin clears it before queuing, while syncLogin and logout set it so
 * that a queued task returns early. Each path that changes login state ends by calling
 * notifyLoginChanged on the login params URI.
 */
package com.dortefen.loginsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.authlogin.AuthTaskExecutor;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.utils.prefs.LoginPrefsHelper;

public class UserAccountService extends Service {
    private static final String ACTION_LOGOUT = "com.dortefen.loginsdk:LOGOUT";

    private static final int CMD_AUTO_LOGIN = 1;
    private static final int CMD_SYNC = 2;
    private static final int CMD_LOGOUT = 3;

    private static Uri LOGIN_PARAMS_URI = Uri.withAppendedPath(Uri.parse("content://com.dortefen.android.provider.loginparams/"), "boolean/ISLOGIN");

    /**
     * Read by AutoLoginTask on its executor thread; written here and by syncLogin, which that task
     * can itself call.
     */
    static boolean sSkipAutoLogin = false;

    private static final String TAG = "UserAccountService";
	private static final String EXTRA_TYPE = "type";
	private static final int TYPE_PUSH_LOG = 4;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, yields 0 and is only logged.
        int cmd = intent != null ? intent.getIntExtra("useraccount.cmd", 0) : 0;
        switch (cmd) {
            case CMD_AUTO_LOGIN:
                autoLogin(this);
                break;

            case CMD_SYNC:
                syncLogin(this);
                break;

            case CMD_LOGOUT:
                logout(this);
                break;

            default:
                SdkLogger.logTagged(TAG, "ignore unsupport params.");
                break;
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private static void autoLogin(Context context) {
        // Reset first so that an earlier logout or sync does not stop this new run.
        sSkipAutoLogin = false;
        AuthTaskExecutor.getInstance().execute(new AutoLoginTask(context));
    }

    static void syncLogin(Context context) {
        // Unlike logout, this leaves the user name, Md5Pwd and user id stored, so a later auto
        // login still finds a saved user.
        sSkipAutoLogin = true;
        LoginPrefs.setPpu("");
        Analytics.clearPpuCookie(context);
        notifyLoginChanged(context);
    }

    static void notifyLoginChanged(Context context) {
        context.getContentResolver().notifyChange(LOGIN_PARAMS_URI, null);
    }

    private static void logout(Context context) {
        sSkipAutoLogin = true;
        LoginPrefs.setPpu("");
        Analytics.clearPpuCookie(context);
        // Sent before the user id is blanked below, so the push log carries the id of the user who
        // is leaving.
        sendPushLog(context, "logout", LoginPrefs.getUserId());
        //reset account info
        LoginPrefs.setUserName("");
        LoginPrefs.setMd5Pwd("");
        LoginPrefs.setUserId("");

        //清除登入数据
        LoginPrefsHelper.clearLoginData(context);
        notifyLoginChanged(context);
        LoginDispatcher.notifyCallback(1, true, "注销登录");
    }

	private static void sendPushLog(Context context, String event_name, String uid) {
		SdkLogger.logTaggedCompat(TAG, "sendPushLogMsg... ");
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.dortefen.push.PushService");
		intent.putExtra(EXTRA_TYPE, TYPE_PUSH_LOG);
		String city_dir = LoginPrefs.getHybridCityId();
		if (TextUtils.isEmpty(city_dir)) {
			// With no stored hybrid city id, the value defaults to "1".
			city_dir = "1";
		}
		intent.putExtra("city_dir", city_dir);
		intent.putExtra("event_name", event_name);
		intent.putExtra("userid", uid);
		try {
			// Starts the push service by explicit class name in this app's package; any exception
			// from startService is caught and ignored.
			context.startService(intent);
		} catch (SecurityException e) {

		} catch (Exception e) {

		}
	}
}
