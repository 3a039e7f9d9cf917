package air.com.wuba.bangbang.utils;

import air.com.wuba.bangbang.frame.bean.User;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

/** Device, version and phone helpers of the newer screens. */
public class AppUtils {
    /**
     * This is "" until getDeviceId(Context) has run once; the no-argument version returns the last
     * value read.
     */
    private static String deviceId = "";

    /** The device's id (Android id), remembered for the calls that pass no context. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is kept as "", so callers never get null.
        deviceId = id == null ? "" : id;
        return deviceId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * The same Android id that getDeviceId(context) returns.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /** The id the chat server knows this device by. */
    public static String getFingerprint(Context context) {
        // The same Android id that getDeviceId(context) returns.
        return getDeviceId(context);
    }

    public static String getMacAddress(Context context) {
        // The same text on every device.
        return "02:00:00:00:00:00";
    }

    public static String getUserToken(Context context) {
        String ppu = User.getInstance().getOriginalPpu();
        return ppu == null ? "" : ppu;
    }

    public static String getClientInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure gives null, which the callers turn into "" or 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus 0.5 is 11.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens the dialer with the number. */
    public static void callPhone(String phone, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a context that is not an Activity; ACTION_DIAL only fills
        // in the dialer and places no call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void call(String phone, Context context) {
        callPhone(phone, context);
    }

    /** Opens the messaging app with the number and the text. */
    public static void sendSms(String phone, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // The messaging app reads "sms_body" as the text.
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
