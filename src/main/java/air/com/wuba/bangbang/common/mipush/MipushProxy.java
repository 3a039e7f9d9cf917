/*
 * Registers the app with Xiaomi push only from the app's main process. shouldInit scans the
 * running processes for the entry whose pid is this process and whose name equals the package
 * name. register calls MiPushClient.registerPush when that entry is found and logs an error
 * otherwise.
 */
package air.com.wuba.bangbang.common.mipush;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Mipush代理者
 * 
 */
public class MipushProxy extends BaseProxy {
	private final String TAG = "MipushProxy";

	public MipushProxy(Context context) {
		// Passes null as the callback handler; mContext is set here and read by register and
		// shouldInit.
		super(null);
		mContext = context;
	}

	/**
	 * 注册Mipush
	 */
	public void register() {
		if (shouldInit()) {
			MiPushClient.registerPush(mContext, "YOUR_MIPUSH_APP_ID",
					"YOUR_MIPUSH_APP_KEY");
		} else {
			Logger.e(TAG, "不支持小米推送");
		}
	}

	// 判断进程
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = mContext.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Secondary processes run under names like package:suffix, so the exact equals test
			// excludes them.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
