package air.com.wuba.bangbang.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 查询与启动其他应用
 */
public class InstallUtil {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Absence shows up only as NameNotFoundException. Flags 0 ask for no extra package
			// details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 任一包名已安装即为true */
	public static boolean isAppInstalled(Context context, String[] packageNames) {
		// An empty array gives false. The loop stops at the first installed name.
		for (String name : packageNames) {
			if (isAppInstalled(context, name)) {
				return true;
			}
		}
		return false;
	}

	public static void runOtherApp(Context context, String packageName) {
		// This is null when the package is absent or has no launcher activity, and then nothing
		// starts. NEW_TASK lets a non-activity context start it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
