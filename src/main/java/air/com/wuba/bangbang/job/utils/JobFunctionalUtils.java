/*
 * Helpers for the login session: turning off auto-login for the last saved user, logging out, and
 * a per-user time stamp in shared preferences that decides when the broker city check must run
 * again. Logout clears the auto-login flag along whichever login path the current user took. It
 * then broadcasts the finish-and-clean notice, drops all notify registrations and opens the login
 * screen. markBrokerCheckByCity writes the stamp that checkNeedBrokerCheckByCity later reads, and
 * both key it by the current uid.
 */
package air.com.wuba.bangbang.job.utils;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public class JobFunctionalUtils {

	/**
	 * 取消历史用户的自动登录标识
	 */
	public static void setUserInfoUnAutologin() {
		HttpLoginProxy httpProxy = new HttpLoginProxy(null, null);
		UserInfo userInfo = httpProxy.getHistoryUserInfo();
		if (userInfo != null) {
			userInfo.setIsautologin(false);
			httpProxy.saveHistoryUserInfo(userInfo);
		}
	}
	
	/**
	 * 退出登录
	 * 
	 * */
	public static void logout(Context context) {
		//----------third part logout----------
		if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
			//对三方登录进行退出
			ThirdLoginUtils.cancelAuthorize();
			//获取用户列表
			List<ThirdLoginUserInfo> thirdUserInfos = ThirdLoginUtils.getThirdLoginUserList(context);
			//将退出的用户信息不再自动登录-isautologin为false
			for (ThirdLoginUserInfo thirdLoginUserInfo : thirdUserInfos) {
				// The saved third-party entry is matched by openid against the current user's
				// third-party id, and only the first match is changed before the whole list is
				// saved back.
				if (TextUtils.equals(thirdLoginUserInfo.getOpenid(), User.getInstance().getmThirdUserId())) {
					thirdLoginUserInfo.setAutoLogin(false);
					break;
				}
			}
			//保存用户列表
			ThirdLoginUtils.saveUserinfoIntoList(context, thirdUserInfos);
		} else {
			//清除sharedPreferences表中自动登录标识
			HttpLoginProxy httpProxy = new HttpLoginProxy(null, context);
			UserInfo userInfo = httpProxy.getHistoryUserInfo();
			if (userInfo != null) {
				userInfo.setIsautologin(false);
				httpProxy.saveHistoryUserInfo(userInfo);
			}
		}
		//----------third part logout end ----------

		NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", new NotifyEntity());
		NewNotify.getInstance().removeAllNotify();
		// The login screen is started from the caller's context after the finish broadcast has
		// gone out.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		App.isUpdateNotificated = false;//重新登录，清除掉上一用户的提示标志
		ImageLoaderUtils.clearImageCache();
	}
	
	/**
	 * 检查当前是否需要经纪人身份校验（未标记过或距上次标记超过6小时）
	 * */
	public static boolean checkNeedBrokerCheckByCity() {
		// The key is the constant plus "_" plus the uid, so uid 42 gives
		// sharep_key_brokercheckbycity_42. A stamp that was never written reads as 0.
		long markTime = SharedPreferencesUtil.getInstance(App.getApp()).getLong(SHAREP_KEY_BROKERCHECKBYCITY + "_"+ User.getInstance().getUid(), 0);
		// 21600000 ms is 6 h (6 × 3600 × 1000). A stamp written 7 hours ago returns true, one
		// written 2 hours ago returns false, and no stamp at all returns true.
		return 0l == markTime || (System.currentTimeMillis() - markTime > 21600000);
	}

	/**
	 * 标记该用户已经城市校验过经纪人身份
	 * */
	public static void markBrokerCheckByCity() {
		long markTime = System.currentTimeMillis();
		// Uses the same uid-suffixed key as the check, so each user's stamp is kept apart.
		SharedPreferencesUtil.getInstance(App.getApp()).setLong(SHAREP_KEY_BROKERCHECKBYCITY + "_" + User.getInstance().getUid(), markTime);
	}

	// -------标记经纪人是否通过城市身份校验---------
	public static String SHAREP_KEY_BROKERCHECKBYCITY = "sharep_key_brokercheckbycity";
}
