/*
 * Reads device and app version details from Android's Build constants and the package manager.
 */
package air.com.wuba.bangbang.common.model.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppConfig {

    /**
     * Returns the OS release string, such as "9", not the app's version.
     */
    public static String versionNumber() {
        // 自己当前系统的Android版本号
        return android.os.Build.VERSION.RELEASE;
    }
    
    // 获取手机信息
    private String getHandSetInfo() {
        // Joins model, SDK level, OS release and app version name into one labelled,
        // comma-separated line.
        String handSetInfo = "手机型号:" + android.os.Build.MODEL + 
                ",SDK版本:" + android.os.Build.VERSION.SDK_INT + 
                ",系统版本:" + android.os.Build.VERSION.RELEASE + 
                ",软件版本:" + getAppVersionName(null);
        return handSetInfo;
    }


    /**
     * 获取应用程序版本名称信息
     *
     * @param context
     * @return 当前应用的版本名称
     */
    private String getAppVersionName(Context context) {
        // Stays empty if the lookup throws, because the catch only prints the trace.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the package with the fixed name given here; flags 0 asks for basic info
            // only.
            PackageInfo pi = pm.getPackageInfo("cn.testgethandsetinfo", 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes an empty return.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
