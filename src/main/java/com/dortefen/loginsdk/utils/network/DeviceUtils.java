package com.dortefen.loginsdk.utils.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dortefen.loginsdk.login.LoginConfig;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device and the app that the login requests carry.
 */
public class DeviceUtils {
    /**
     * Empty until getAppId has run. It holds whatever that call last noted.
     */
    private static String versionName = "";

    /** The device's id: its Android id. */
    public static String getAppSetting(Context context) {
        String id = getAndroidId(context);
        // Never returns null: a missing Android id becomes "".
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's package; also notes its version name for {@link #getVersionName()}. */
    public static String getAppId(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            // Reset on failure, so a version noted by an earlier call doesn't linger.
            versionName = "";
        }
        return context.getPackageName();
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getChannel(Context context) {
        return LoginConfig.channel;
    }

    public static String getClientMac(Context context) {
        return getWifiMac(context);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height in pixels, joined by "*", for example "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getWifiMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getMacAddress();
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getSSID();
    }

    public static boolean isRooted() {
        // Checks only these two paths for an su binary.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    private static WifiInfo getWifiInfo(Context context) {
        try {
            // Uses the application context for the Wi-Fi service. Any failure here returns null,
            // which the callers turn into "".
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
