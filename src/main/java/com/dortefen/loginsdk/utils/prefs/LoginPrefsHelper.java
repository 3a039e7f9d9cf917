/*
 * Static helpers that pass login state through to LoginPrefs setters and getters. They cover
 * saving credentials, a remembered phone and password, the Weixin success flag and code, and
 * clearing login data. The class also records the platform SDK level once, when it is loaded.
 */
package com.dortefen.loginsdk.utils.prefs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class LoginPrefsHelper {
	public static final String PACKAGE_NAME = "com.dortefen";
	public static final String PROCESS_NAME = PACKAGE_NAME + "_" + "process";
	private static final String MAIN_PROCESS = "wuba_main";
	private static int SDK_VERSION;
	private static String cachedProcessName;

	static {
		// Reads the SDK level once at class load. If that read throws, SDK_VERSION is set to 0
		// instead of failing class initialization.
		try {
			SDK_VERSION = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			SDK_VERSION = 0;
		}
	}

	public static String getCachedProcessName(Context context) {
		if (TextUtils.isEmpty(cachedProcessName)) {
		}

		return cachedProcessName;
	}

	/**
	 * Writes the name, MD5 password and user id one after another, with no checks here for null or
	 * empty input.
	 */
	public static void saveCredentials(final Context context,
			final String userName, final String md5Pwd, final String userId) {
		LoginPrefs.setUserName(userName);
		LoginPrefs.setMd5Pwd(md5Pwd);
		LoginPrefs.setUserId(userId);
	}

	@Deprecated
	public static void saveRememberedLogin(String userPhone, String userPwd) {
		LoginPrefs.setRememberUsername(userPhone);
		LoginPrefs.setRememberUserPassword(userPwd);
	}

	public static String getRememberedPassword(Context context) {
		return LoginPrefs.getRememberUserPassword();
	}

	public static void setWeixinSuccess(Context context, boolean isSuccess) {
		LoginPrefs.setWeixinSuccess(isSuccess);
	}

	public static boolean isWeixinSuccess(Context context) {
		return LoginPrefs.isWeixinSuccess();
	}

	public static void setWeixinCode(Context context, String code) {
		LoginPrefs.setWeixinCode(code);
	}

	@Deprecated
	public static String getWeixinCode(Context context) {
		return LoginPrefs.getWeixinCode();
	}

	/**
	 * Each cleared field is reset to a neutral value: booleans to false, text to empty strings and
	 * the recruit flag to 0. User name, MD5 password, user id and the remembered login are not
	 * touched here, so they survive this call.
	 */
	public static void clearLoginData(final Context context) {
		LoginPrefs.setGetBind(false);
		LoginPrefs.setBindQq(false);
		LoginPrefs.setBindWx(false);
		LoginPrefs.setBindSina(false);
		LoginPrefs.setBindPoints(false);
		LoginPrefs.setBindPlat("");
		LoginPrefs.setBindHead("");
		LoginPrefs.setNickname("");
		LoginPrefs.setLoginOnceFlag(false);
		LoginPrefs.setGoldText("");
		LoginPrefs.setGoldCount("");
		LoginPrefs.setRecruitFlag(0);
		LoginPrefs.setLoginPlat("");
		LoginPrefs.setBindTel(false);
		LoginPrefs.setUserPhone("");
		LoginPrefs.setLogin(false);
		LoginPrefs.setOauthId("");
	}
}
