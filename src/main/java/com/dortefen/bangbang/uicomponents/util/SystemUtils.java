/*
 * Static helpers that each query one Android system service, package metadata or display value and
 * turn it into a plain result. Several of them return a default such as 0, an empty string or
 * "unknown" on failure instead of throwing. The helpers do not call one another, and the only
 * shared state is the cached result used by isStorageAvailable.
 */
package com.dortefen.bangbang.uicomponents.util;

import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SystemUtils {

    public static void sendSms(String phone_number, String message) {
        SmsManager manager = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts; each part is sent as its own
        // text message with no sent or delivery callbacks.
        ArrayList<String> list = manager.divideMessage(message);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String text = (String) iterator.next();
            manager.sendTextMessage(phone_number, null, text, null, null); // 发送短信
        }

    }


    /**
     * 获取手机的地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback address found, IPv4 or IPv6, in the order the
                    // system lists interfaces; an empty string means none was found or listing
                    // failed.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * @return if external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * Cache for isStorageAvailable: -1 means unchecked, 0 means not available, 1 means available.
     * It is set on the first call and never reset, so later mounting or freed space goes
     * unnoticed.
     */
    private static int storageState = -1;

    public static boolean isStorageAvailable() {
        if (storageState < 0) {
            storageState = 0;
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                File external = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(external.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Free space is in KB, and 1024 * 3 is 3 MB, e.g. with 4096-byte blocks at least
                // 768 free blocks are needed.
                long availSize = blockSize * availableBlocks / 1024;
                if (availSize >= 1024 * 3) {
                    storageState = 1;
                }
            }
        }
        return storageState == 1;
    }

    /**
     * 获取系统某各路径的可剩余内存
     */
    public static long getAvailableSpaceKb(final File path) {
        // -1 marks a null or missing path, as distinct from zero free space.
        long availableSpaceKb = -1L;
        if (null != path && path.exists()) {
            final StatFs statFs = new StatFs(path.getPath());
            final long blockSize = statFs.getBlockSize();
            final long availableBlocks = statFs.getAvailableBlocks();
            // Example: 4096-byte blocks with 1000 available give 4096 * 1000 / 1024 = 4000 KB.
            availableSpaceKb = (blockSize * availableBlocks) / 1024;
        }
        return availableSpaceKb;
    }

    //震动200毫秒
    public static void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 获取应用程序版本号
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            // Stays 0 if the package lookup fails.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取手机型号
     *
     * @param ctx
     * @return
     */
    public static String getDeviceModel(Context ctx) {

        // Spaces are removed from the model name, e.g. "A B 1" becomes "AB1".
        return android.os.Build.MODEL == null ? "unknown" : android.os.Build.MODEL
                    .replace(" ", "");
    }

    /**
     * 获取包版本号 成功时返回版本号 否则返回空串
     *
     * @param context
     * @return
     */
    public static String getVersionNameSafe(Context context) {
        String versionNumber = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionNumber = packageInfo.versionName;
            // Unlike getVersionName, this maps a null version name and any exception to an empty
            // string.
            if (null == versionNumber || versionNumber.length() <= 0) {
                versionNumber = "";
            }
        } catch (Exception e) {
            versionNumber = "";
        }
        return versionNumber;
    }
    /**
     * 获取SDK版本
     *
     */
    public static int getSdkVersion(Context ctx) {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取屏幕密度
     */
    public static float getScreenDensity(Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    /**
     * 获取渠道id
     */
    public static String getChannelId(Context ctx) {
        // The channel is read from the name of an entry inside the installed APK file itself.
        ApplicationInfo ai = ctx.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        String channelId = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();
                // Only the first matching entry is used, and its full path is kept for the split
                // below.
                if (name.startsWith("META-INF/bbchannel")) {
                    channelId = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel, e.g. "META-INF/bbchannel_store_a"
        // gives "store_a". A name without an underscore, or no matching entry, gives "unknown".
        String[] split = channelId.split("_");
        if(split != null && split.length >= 2){
            return channelId.substring(split[0].length() + 1);
        }
        return "unknown";
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight1 = 0;
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        try {
            // Reads the platform's internal dimension resource id by reflection; any failure is
            // printed and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight1 = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight1;
    }

    /**
     * base64
     */
    public static String base64Encode(String str) {
        // getBytes() uses the platform default charset. The DEFAULT flag wraps output lines, and
        // the replace calls join them so the result is one line.
        byte[] bytes = Base64.encode(str.getBytes(), Base64.DEFAULT);
        String string = new String(bytes);
        return string.replace("\n", "").replace(" ", "");
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact package name match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if(packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return  false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 8 px at density 1.5 gives 5.33 + 0.5, which truncates to
        // 5.
        return (int) (pxValue / scale + 0.5f);
    }
}
