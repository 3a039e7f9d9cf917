package com.dortefen.xxzl.deviceid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context rather than the one passed in, so this static field holds
        // no Activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasPermission(String permission) {
        // Returns false before init instead of failing.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppName() {
        // Throws if init has not run. getAppVersion returns "" in that case.
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
