package air.com.wuba.bangbang.frame.analytics;

import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The device and app fields that every analytics record carries. */
public class DeviceInfo {

    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getOperateDate() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // device's time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
