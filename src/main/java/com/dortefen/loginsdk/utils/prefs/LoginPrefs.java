/*
 * Keeps the SDK's login state in one private SharedPreferences file, reached through static typed
 * accessors. init must run first to capture the application context, and every read and write then
 * reopens the file through getPrefs, so no other state is shared between calls. Each named setter
 * forwards to one of the save methods and each getter to one of the *2 read methods, with a fixed
 * private key and a default of an empty string or false (true for the remember-password flag). All
 * file access sits inside try blocks, so failures, including calls made before init, are logged
 * and become a dropped write or the caller's default.
 */
package com.dortefen.loginsdk.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * All members are static, so one store is shared by every caller in the process.
 */
public class LoginPrefs {
	/**
	 * Set only by init and null until then, which makes getPrefs throw inside every accessor's try
	 * block.
	 */
	private static Context appContext;

	/**
	 * Must run before any accessor, or reads return their defaults and writes are dropped with a
	 * log line; calling it again replaces the stored context.
	 */
	public static void init(@NonNull final Context application) {
		// Keeping the application context instead of the passed one stops this static field from
		// holding on to an Activity or Service that passes itself in.
		appContext = application.getApplicationContext();
	}

	// 往prefs文件写入键值对
	public static void putValue(@NonNull final String key, final Object value) {
		// Dispatches on the runtime type of the boxed value: putValue(k, 5) boxes to Integer and
		// goes to saveInt, while putValue(k, 5L) goes to saveLong. A null value, or a Double,
		// Float, Short or any other type, matches no branch, so nothing is written and only the
		// log records it.
		if (value instanceof String) {
			saveString(key, ((String) value));
		} else if (value instanceof Integer) {
			saveInt(key, ((Integer) value));
		} else if (value instanceof Long) {
			saveLong(key, ((Long) value));
		} else if (value instanceof Boolean) {
			saveBoolean(key, ((Boolean) value));
		} else {
			SdkLogger.log("Unsupported type");
		}
	}

	private static SharedPreferences getPrefs() {
		// Looked up by name on every call rather than kept in a field, so it always follows the
		// current appContext; Android returns the same instance for the same file name within a
		// process. MODE_PRIVATE limits the file to this app.
		SharedPreferences prefs = appContext.getSharedPreferences(
				LoginParamsContract.PREFS_NAME, Context.MODE_PRIVATE);
		return prefs;
	}

	private static SharedPreferences.Editor getEditor() {
		// Each call yields a fresh editor, so every save below commits its own single change, and
		// two setters called in a row are two separate writes rather than one atomic update.
		return getPrefs().edit();
	}

	// save操作
	public static void saveString(final String key, final String value) {
		try {
			SharedPreferences.Editor editor = getEditor();
			// Android treats a null value here as removing the key, so a later read gets its
			// default back.
			editor.putString(key, value);
			// apply updates the in-memory map at once and writes to disk in the background, so a
			// following read sees the new value, but a disk failure is never reported here; only
			// exceptions raised before this point, such as the missing context, reach the catch.
			editor.apply();
		} catch (Exception ex) {
			// Catching here means a setter never throws to its caller; a failure shows up only in
			// the SDK log.
			SdkLogger.logException("saveString-err", ex);
		}
	}

	public static void saveInt(final String key, final int value) {
		try {
			SharedPreferences.Editor editor = getEditor();
			editor.putInt(key, value);
			editor.apply();
		} catch (Exception ex) {
			SdkLogger.logException("saveInt-err", ex);
		}
	}

	public static void saveLong(final String key, final long value) {
		try {
			SharedPreferences.Editor editor = getEditor();
			editor.putLong(key, value);
			editor.apply();
		} catch (Exception ex) {
			SdkLogger.logException("saveLong-err", ex);
		}
	}

	public static void saveBoolean(final String key, final boolean value) {
		try {
			SharedPreferences.Editor editor = getEditor();
			editor.putBoolean(key, value);
			editor.apply();
		} catch (Exception ex) {
			SdkLogger.logException("saveBoolean-err", ex);
		}
	}

	// get操作
	public static String getString2(final String key,
			final String defaultValue) {
		// Seeded with the default so that any exception leaves it as the return value. A key saved
		// under another type makes SharedPreferences throw ClassCastException, which is caught:
		// after saveInt("k", 1), getString2("k", "x") returns "x".
		String result = defaultValue;
		try {
			// For an absent key the library returns defaultValue itself, so the missing and
			// failing paths give the same result.
			result = getPrefs().getString(key, defaultValue);

		} catch (Exception ex) {
			SdkLogger.logException("saveBoolean-err", ex);
		}

		return result;
	}

	public static int getInt2(final String key, final int defaultValue) {
		// Same pattern as getString2: the default covers a missing key as well as a read that
		// throws, such as a String or Long stored under this key.
		int result = defaultValue;
		try {
			result = getPrefs().getInt(key, defaultValue);

		} catch (Exception ex) {
			SdkLogger.logException("getInt-err", ex);
		}

		return result;
	}

	public static long getLong2(final String key, final long defaultValue) {
		long result = defaultValue;
		try {

			result = getPrefs().getLong(key, defaultValue);

		} catch (Exception ex) {
			SdkLogger.logException("getLong-err", ex);
		}

		return result;
	}

	public static boolean getBoolean2(final String key,
			final boolean defaultValue) {
		// A stored String "true" does not count; getBoolean throws a type mismatch on it and the
		// default is returned.
		boolean result = defaultValue;
		try {
			result = getPrefs().getBoolean(key, defaultValue);

		} catch (Exception ex) {
			SdkLogger.logException("getBoolean-err", ex);
		}

		return result;
	}

	public static void removeKey(@NonNull final String key) {
		try {
			SharedPreferences.Editor editor = getEditor();
			// After removal every typed getter returns its default for this key; removing a key
			// that is absent changes nothing.
			editor.remove(key).apply();
		} catch (Exception ex) {
			SdkLogger.logException("remove-err", ex);
		}
	}

	/**
	 * 用户id
	 *
	 * @param userId
	 */
	public static void setUserId(final String userId) {
		saveString(USER_ID, userId);
	}

	public static String getUserId() {
		// Empty string when the id was never set, was removed, was saved as null, or cannot be
		// read, so callers test for emptiness rather than null.
		return getString2(USER_ID, "");
	}

	/**
	 * 用户名
	 *
	 * @param userName
	 */
	public static void setUserName(final String userName) {
		saveString(USER_NAME, userName);
	}

	public static String getUserName() {
		return getString2(USER_NAME, "");
	}

	/**
	 * 密码
	 *
	 * @param md5Pwd
	 */
	public static void setMd5Pwd(final String md5Pwd) {
		saveString(MD5_PWD, md5Pwd);
	}

	public static String getMd5Pwd() {
		return getString2(MD5_PWD, "");
	}

	/**
	 * ppu值
	 *
	 * @param ppu
	 */
	public static void setPpu(final String ppu) {
		saveString(PPU, ppu);
	}

	public static String getPpu() {
		return getString2(PPU, "");
	}

	/**
	 * 获取58到cookie id
	 *
	 * @return
	 */
	public static String getCookieId() {
		return getString2(COOKIE_ID, "");
	}

	/**
	 * 设置58到cookie id
	 */
	public static void setCookieId(String id) {
		saveString(COOKIE_ID, id);
	}

	/**
	 * 头像
	 *
	 * @param head
	 */
	public static void setBindHead(final String head) {
		saveString(BIND_HEAD, head);
	}

	public static String getBindHead() {
		return getString2(BIND_HEAD, "");
	}

	/**
	 * 昵称
	 *
	 * @param nickname
	 */
	public static void setNickname(final String nickname) {
		saveString(NICKNAME, nickname);
	}

	public static String getNickname() {
		return getString2(NICKNAME, "");
	}

	/**
	 * 登录手机号
	 *
	 * @param phone
	 */
	public static void setUserPhone(final String phone) {
		saveString(USER_PHONE, phone);
	}

	public static String getUserPhone() {
		return getString2(USER_PHONE, "");
	}

	/**
	 * 记住的手机号
	 */
	public static String getRememberUserPhone() {
		return getString2(REMEMBER_USERPHONE, "");
	}

	/**
	 * 设置记住的手机号
	 *
	 * @param phone
	 */
	public static void setRememberUserPhone(String phone) {
		saveString(REMEMBER_USERPHONE, phone);
	}

	/**
	 * 记住的密码
	 */
	public static String getRememberUserPassword() {
		return getString2(REMEMBER_USERPASSWORD, "");
	}

	/**
	 * 设置记住的密码
	 *
	 * @param password
	 */
	public static void setRememberUserPassword(String password) {
		saveString(REMEMBER_USERPASSWORD, password);
	}

	/**
	 * 是否登录
	 */
	public static boolean isLogin() {
		// False also covers a fresh install and any failed read, so the user counts as logged out
		// unless an earlier setLogin(true) went through.
		return getBoolean2(IS_LOGIN, false);
	}

	/**
	 * 设置是否登录
	 *
	 * @param isLogin
	 */
	public static void setLogin(boolean isLogin) {
		// A separate write from setUserId and the other profile setters, so the flag and the
		// profile never change together in one step.
		saveBoolean(IS_LOGIN, isLogin);
	}

	/**
	 * oauthid
	 */
	public static String getOauthId() {
		return getString2(OAUTHID, "");
	}

	/**
	 * 设置oauthid
	 *
	 * @param oauthid
	 */
	public static void setOauthId(String oauthid) {
		saveString(OAUTHID, oauthid);
	}

	/**
	 * 清除oauthid
	 */
	public static void clearOauthId() {
		// Removes the key rather than storing an empty string; getOauthId returns "" in both
		// cases.
		removeKey(OAUTHID);
	}

	/**
	 * 是否一键登录<first login>
	 *
	 * @param ever
	 */
	public static void setLoginOnceFlag(boolean ever) {
		saveBoolean(LOGIN_ONCE_FLAG, ever);

	}

	public static boolean isLoginOnceFlag() {
		// Defaults to false, so a flag that was never written reads the same as one explicitly set
		// to false.
		return getBoolean2(LOGIN_ONCE_FLAG, false);
	}

	/**
	 * 理财包登录的信息
	 *
	 * @param flagDic
	 */
	public static void setHomeFinanceLogin(String flagDic) {
		saveString(HOME_FINANCE_LOGIN, flagDic);
	}

	public static String getHomeFinanceLogin() {
		return getString2(HOME_FINANCE_LOGIN, "");
	}

	/**
	 * 设置58金融登陆完后注册返回信息
	 *
	 * @param registe
	 */
	public static void setHomeFinanceRegiste(String registe) {
		saveString(HOME_FINANCE_REGISTE, registe);
	}

	public static String getHomeFinanceRegiste() {
		return getString2(HOME_FINANCE_REGISTE, "");
	}

	/**
	 * 理财包登录后动作
	 */
	public static String getHomeFinanceLoginAction() {
		return getString2(HOME_FINANCE_LOGIN_ACTION, "");
	}

	/**
	 * 设置理财包登录后动作
	 *
	 * @param action
	 */
	public static void setHomeFinanceLoginAction(String action) {
		saveString(HOME_FINANCE_LOGIN_ACTION, action);
	}

	/**
	 * 用户是否绑定过, 通过第三方平台登录时设置
	 *
	 * @param flag
	 */
	public static void setGetBind(boolean flag) {
		saveBoolean(GET_BIND, flag);

	}

	public static boolean isGetBind() {
		return getBoolean2(GET_BIND, false);
	}

	/***
	 * 标识当前用户是否绑定了QQ
	 *
	 * @param flag
	 */
	public static void setBindQq(boolean flag) {
		saveBoolean(BIND_QQ, flag);
	}

	public static boolean isBindQq() {
		return getBoolean2(BIND_QQ, false);
	}

	/***
	 * 标识当前用户是否绑定了微信
	 *
	 * @param flag
	 */
	public static void setBindWx(boolean flag) {
		saveBoolean(BIND_WX, flag);
	}

	public static boolean isBindWx() {
		return getBoolean2(BIND_WX, false);
	}

	/**
	 * 标识当前用户是否绑定了新浪微博
	 *
	 * @param flag
	 */
	public static void setBindSina(boolean flag) {
		saveBoolean(BIND_SINA, flag);

	}

	public static boolean isBindSina() {
		return getBoolean2(BIND_SINA, false);
	}

	/**
	 * 设置是否刚刚经过了微信授权过程
	 *
	 * @param successful
	 */
	public static void setWeixinSuccess(boolean successful) {
		saveBoolean(REQ_WEIXIN_SUCCESSFUL, successful);

	}

	/**
	 * 判断是否刚刚经过了微信授权过程
	 *
	 * @return
	 */
	public static boolean isWeixinSuccess() {
		// Nothing in this class resets the flag on read, so it stays true until something writes
		// false.
		return getBoolean2(REQ_WEIXIN_SUCCESSFUL, false);
	}

	public static void setWeixinCode(String code) {
		// Holds only the latest code; each call overwrites the previous one.
		saveString(REQ_WEIXIN_CODE, code);
	}

	/*** 获取最近一次的code */
	public static String getWeixinCode() {
		return getString2(REQ_WEIXIN_CODE, "");
	}

	/**
	 * 设置是否需要开启电话反馈按钮
	 *
	 * @param flag
	 */
	public static void setTelFeedbackKey(boolean flag) {
		saveBoolean(TEL_FEEDBACK_KEY, flag);

	}

	/**
	 * 是否需要开启电话反馈按钮
	 *
	 * @return
	 */
	public static boolean isTelFeedbackKey() {
		return getBoolean2(TEL_FEEDBACK_KEY, false);
	}

	/**
	 * 判断当前用户是否绑定了有宝
	 *
	 * @return
	 */
	public static boolean isBindPoints() {
		return getBoolean2(BIND_POINTS, false);
	}

	/**
	 * 设置当前用户是否绑定了有宝
	 *
	 * @param hasPoints
	 */
	public static void setBindPoints(boolean hasPoints) {
		saveBoolean(BIND_POINTS, hasPoints);
	}

	/**
	 * 用户支持绑定平台列表
	 *
	 * @param platList
	 */
	public static void setBindPlat(String platList) {
		// The list is kept as one opaque string; no parsing or validation happens here.
		saveString(BIND_PLAT, platList);
	}

	public static String getBindPlat() {
		return getString2(BIND_PLAT, "");
	}

	/**
	 * 手机号是否绑定成功
	 *
	 * @param flag
	 */
	public static void setBindTel(boolean flag) {
		saveBoolean(BIND_TEL, flag);
	}

	public static boolean isBindTel() {
		return getBoolean2(BIND_TEL, false);
	}

	/**
	 * 登录积金购文案
	 *
	 * @return
	 */
	public static String getGoldText() {
		return getString2(GOLD_TEXT, "");
	}

	public static void setGoldText(String flag) {
		saveString(GOLD_TEXT, flag);
	}

	public static void setGoldCount(String flag) {
		saveString(GOLD_COUNT, flag);
	}

	public static void setRecruitFlag(int flag) {
		// The only typed setter that stores an int; a reader must use getInt2, since getString2 or
		// getBoolean2 on this key would hit a type mismatch and return the default.
		saveInt(RECUIT_FLAG, flag);
	}

	/**
	 * 记录登录平台
	 *
	 * @param plat
	 */
	public static void setLoginPlat(String plat) {
		saveString(LOGIN_PLAT, plat);
	}

	public static String getLoginPlat() {
		return getString2(LOGIN_PLAT, "");
	}

	/**
	 * 纬度
	 *
	 * @return
	 */
	public static String getLat() {
		// Coordinates are kept as strings, so no numeric conversion or range check happens here,
		// and an unset value reads as "".
		return getString2(LAT, "");
	}

	public static void setLat(String lat) {
		saveString(LAT, lat);
	}

	/**
	 * 经度
	 *
	 * @return
	 */
	public static String getLon() {
		return getString2(LON, "");
	}

	public static void setLon(String lon) {
		saveString(LON, lon);
	}

	public static String getImAnimyLoginUserId() {
		return getString2(IM_ANIMY_LOGIN_USERID, "");
	}

	public static void setImAnimyLoginUserId(String userid) {
		saveString(IM_ANIMY_LOGIN_USERID, userid);
	}

	public static void setHybridCityName(final String cityName) {
		saveString(HYBRID_CITY_NAME, cityName);
	}

	public static String getHybridCityName() {
		return getString2(HYBRID_CITY_NAME, "");
	}

	public static void setHybridCityId(final String cityId) {
		saveString(HYBRID_CITY_ID, cityId);
	}

	public static String getHybridCityId() {
		return getString2(HYBRID_CITY_ID, "");
	}

	/**
	 * 58赶集唯一id
	 */
	public static void setWubaganjiUniqueId(String id) {
		saveString(WUBAGANJI_UNIQUEID, id);
	}

	public static String getWubaganjiUniqueId() {
		return getString2(WUBAGANJI_UNIQUEID, "");
	}

	/**
	 * 设备id
	 *
	 * @param id
	 */
	public static void setDeviceId(String id) {
		saveString(DEVICE_ID, id);
	}

	public static String getDeviceId() {
		return getString2(DEVICE_ID, "");
	}

	public static void setImei(String id) {
		saveString(IMEI, id);
	}

	public static String getImei() {
		return getString2(IMEI, "");
	}

	/**
	 * 记录密码按钮
	 *
	 * @param flag
	 */
	public static void setLoginRememberPassword(boolean flag) {
		saveBoolean(LOGIN_IS_REMEMBER_PASSWORD, flag);
	}

	public static boolean isLoginRememberPassword(final Context context) {
		// Unlike every other boolean getter here it defaults to true, so the remember-password
		// option counts as on until setLoginRememberPassword(false) is saved.
		return getBoolean2(LOGIN_IS_REMEMBER_PASSWORD,
				true);
	}

	public static String getRememberUsername() {
		return getString2(REMEMBER_USERNAME, "");
	}

	public static void setRememberUsername(String userName) {
		saveString(REMEMBER_USERNAME, userName);
	}

	public static void setFinanceUserPhone(String phone) {
		saveString(FINANCE_USER_PHONE, phone);
	}

	public static String getFinanceUserPhone() {
		return getString2(FINANCE_USER_PHONE, "");
	}

	public static boolean isVip() {
		return getBoolean2(IS_VIP, false);
	}

	public static void setVip(boolean vip) {
		saveBoolean(IS_VIP, vip);
	}

	public static boolean hasMoney() {
		return getBoolean2(HAS_MONEY, false);
	}

	public static void setHasMoney(boolean hasMoney) {
		saveBoolean(HAS_MONEY, hasMoney);
	}

	public static boolean isQiangui() {
		return getBoolean2(IS_QIANGUI, false);
	}

	public static void setQiangui(boolean qiangUi) {
		saveBoolean(IS_QIANGUI, qiangUi);
	}

	/***
	 * 手机安全设备指纹
	 *
	 * @return
	 */
	public static String getLoginDeviceId() {
		return getString2(LOGIN_DEVICE_ID, "");
	}

	/***
	 * 手机安全设备指纹
	 *
	 * @param deviceId
	 */
	public static void setLoginDeviceId(String deviceId) {
		saveString(LOGIN_DEVICE_ID, deviceId);
	}

	// --------------------------------prefs文件中的键-----------------------------------
	// 用户id
	private static final String USER_ID = "USERID";
	// 登录的手机号
	private static final String USER_PHONE = "user_phone";
	// 记住的手机号
	private static final String REMEMBER_USERPHONE = "remember_userphone";
	// 记住的密码
	private static final String REMEMBER_USERPASSWORD = "remember_userpassword";
	// 用户名
	private static final String USER_NAME = "USERNAME";
	// 用户密码
	private static final String MD5_PWD = "MD5PWD";
	// ppu值
	private static final String PPU = "ppu";
	// 用户头像
	private static final String BIND_HEAD = "bind_head";
	// 昵称
	private static final String NICKNAME = "NICKNAME";
	// 判断是否登陆过
	private static final String IS_LOGIN = "ISLOGIN";
	// 标识58账号的cookieId
	private static final String COOKIE_ID = "cookie_id_58";
	// 跨站登录标识
	private static final String HOME_FINANCE_LOGIN = "home_finance_login";
	// 跨站注册标识
	private static final String HOME_FINANCE_REGISTE = "home_finance_registe";
	// 理财包登录后动作
	private static final String HOME_FINANCE_LOGIN_ACTION = "home_finance_login_action";
	// 用户是否绑定过, 通过第三方平台登录时设置
	private static final String GET_BIND = "get_bind";
	// 标识当前用户是否绑定了QQ
	private static final String BIND_QQ = "loginsdk_bind_qq";
	// 标识当前用户是否绑定了微信
	private static final String BIND_WX = "loginsdk_bind_wx";
	// 标识当前用户是否绑定了新浪微博
	private static final String BIND_SINA = "bind_sina";
	// 判断是否刚刚经过了微信授权过程
	private static final String REQ_WEIXIN_SUCCESSFUL = "req_weixin_success";
	// 最近一次的微信code
	private static final String REQ_WEIXIN_CODE = "req_weixin_code";
	// 是否需要开启电话反馈按钮
	private static final String TEL_FEEDBACK_KEY = "tel_feedback_key";
	// 判断当前用户是否绑定了有宝
	private static final String BIND_POINTS = "bind_points";
	// 用户支持绑定平台列表
	private static final String BIND_PLAT = "bind_plat";
	// 记录登录平台
	private static final String LOGIN_PLAT = "login_plat";
	// 手机号是否绑定成功
	private static final String BIND_TEL = "loginsdk_bind_tel";
	// oauthid
	private static final String OAUTHID = "oauthid";
	// 登录积金购文案
	private static final String GOLD_TEXT = "gold_text";
	// 登录积金购数量
	private static final String GOLD_COUNT = "gold_count";
	/**
	 * Stored as an int by setRecruitFlag. The string value is the key on disk, so changing it
	 * leaves values saved under the old spelling unreachable.
	 */
	private static final String RECUIT_FLAG = "recuit_flag";
	// 是否一键登录<first login>
	private static final String LOGIN_ONCE_FLAG = "login_once_flag";
	// 纬度
	private static final String LAT = "lat";
	// 经度
	private static final String LON = "lon";
	// 登录后关联的聊天id
	private static final String IM_ANIMY_LOGIN_USERID = "IM_ANIMY_LOGIN_USERID_KEY";
	// hybrid 默认城市名称
	private static final String HYBRID_CITY_NAME = "hybrid_city_name";
	// hybrid 默认城市id
	private static final String HYBRID_CITY_ID = "hybrid_city_id";
	// 58赶集唯一id
	private static final String WUBAGANJI_UNIQUEID = "wubaganji_uniqueid";
	// 设备id
	private static final String DEVICE_ID = "device_id";
	// 记住的设备号
	private static final String IMEI = "imei";
	// 登录时是否记录密码标识
	private static final String LOGIN_IS_REMEMBER_PASSWORD = "login_is_remember_password";
	// 记住的用户名
	private static final String REMEMBER_USERNAME = "remember_username";
	// 理财包登录用户手机号
	private static final String FINANCE_USER_PHONE = "finance_user_phone";
	// VIP标识
	private static final String IS_VIP = "is_vip";
	/**
	 * Boolean flag behind hasMoney and setHasMoney, read with a default of false.
	 */
	private static final String HAS_MONEY = "has_money";
	/**
	 * Boolean flag behind isQiangui and setQiangui, read with a default of false.
	 */
	private static final String IS_QIANGUI = "is_qiangui";
	// 手机安全设备指纹
	private static final String LOGIN_DEVICE_ID = "login_device_id";

}
