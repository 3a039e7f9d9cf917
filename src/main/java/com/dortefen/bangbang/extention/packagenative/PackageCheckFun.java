/*
 * Tells an AIR caller whether an app is installed by scanning launcher activities for a package
 * name or activity class name, and returns the answer as an AIR Boolean.
 */
package com.dortefen.bangbang.extention.packagenative;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.List;

/**
 * 检查是否安装应用
 * 
 */
public class PackageCheckFun implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		boolean result = false;
		String packName = "";
		String actvityName = "";
		// Both names are read only when exactly two arguments are passed; if conversion fails,
		// whatever was read before the error is kept.
		if (args != null && args.length == 2) {
			try {
				packName = args[0].getAsString();
				actvityName = args[1].getAsString();
			} catch (Exception e) {
				Log.e(Config.TAG, "接口参数转换错误" + e.getMessage());
			}
		}
		// A null context skips the scan, so false is returned.
		if (context != null) {

			Log.d(Config.TAG, "检查包是否存在");

			PackageManager mPackageManager = context.getActivity()
					.getPackageManager();
			// Only MAIN/LAUNCHER activities are listed, so an installed app without a launcher
			// entry is not found.
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
			for (ResolveInfo resolveInfo : mAllApps) {

				String mPackageName = resolveInfo.activityInfo.packageName;
				String mActivityName = resolveInfo.activityInfo.name;
				// One match is enough: the right package with a wrong activity still gives true.
				if (mPackageName.equals(packName)
						|| mActivityName.equals(actvityName)) {
					result = true;

					Log.d(Config.TAG, "找到了应用：packageName:"
							+ mPackageName + "  actvityName:" + mActivityName);

					break;
				}
			}
		}
		FREObject freObj = null;
		try {
			freObj = FREObject.newObject(result);
		} catch (Exception e) {
			// null is returned when the result cannot be wrapped
		}
		return freObj;
	}
}
