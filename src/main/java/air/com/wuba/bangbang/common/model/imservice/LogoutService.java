/*
 * Listens for FINISH_ALL_ACTIVITY_AND_CLEAN_DATA and, on each such notification, clears the
 * signed-in session's state: web cookies, the socket login, every NewNotify listener, the IM
 * services, the image memory cache, badge watchers, cached search and name values, and shown
 * notifications.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.login.proxy.SocketLogoutProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.binder.CornerNumberObeserver;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 退出登陆后的数据清理服务
 */
public final class LogoutService extends IMBaseService implements INotify {

	private static LogoutService instance;

	/**
	 * The private constructor leaves getInstance as the only way to obtain the service.
	 */
	private LogoutService() {

	}

	/**
	 * 获取单例的方法
	 * 
	 * @return 单例
	 */
	public static LogoutService getInstance() {
		if (instance == null) {
			instance = new LogoutService();
		}
		return instance;
	}

	@Override
	public void startService() {
		Logger.d(mTag, "启动数据清理服务");
		NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
	}

	@Override
	public void closeService() {
		Logger.d(mTag, "关闭数据清理服务");
		NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// The entity is not inspected; any notification under the registered key triggers the full
		// cleanup.
		doClean();
	}

	/**
	 * 退出登陆后的数据清理
	 */
	private void doClean() {
		// 清理web cookie
		WebviewUtils.clearWebCookie();
		// The logout request is sent while listeners are still registered; the call below then
		// removes every listener, including this service's own registration.
		new SocketLogoutProxy().logout();
		NewNotify.getInstance().removeAllNotify();
		// Runs after all listeners are gone, so services that unregister while closing find
		// nothing left to remove.
		IMServiceManager.getInstance().closeService();
		ImageLoader.getInstance().clearMemoryCache();
		CornerNumberObeserver.cleanAllWatcher();
		// 清空缓存
		User.getInstance().getJobCache().setResumeSearchKey("");
		User.getInstance().getJobCache().setJobSearch(false);
		// 用户昵称
		User.getInstance().setUserRealName("");
		// Uploads the pending trace logs immediately instead of waiting.
		Logger.uploadTraceImmediately();
		// 清空推送消息栏
		NotificationUtil.getInstance(App.getApp()).cleanAllNotification();
	};
}
