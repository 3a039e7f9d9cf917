/*
 * Opens the system uninstall screen for the package named by the single argument, then returns
 * null without waiting for or reporting the outcome.
 */
package com.dortefen.bangbang.extention.packagenative;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 卸载应用
 * 
 */
public class PackageUninstallFun implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String packName = "";
		if (args != null && args.length == 1) {
			try {
				packName = args[0].getAsString();
			} catch (Exception e) {
				Log.e(Config.TAG, "接口参数转换错误" + e.getMessage());
			}
		}

		Log.d(Config.TAG, "卸载应用" + packName);

		// A package: URI with ACTION_DELETE makes the system ask the user to confirm removal.
		Uri packageURI = Uri.parse("package:" + packName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
		uninstallIntent.setData(packageURI);
		context.getActivity().startActivity(uninstallIntent);

		Log.d(Config.TAG, "卸载应用完成");

		return null;
	}

}
