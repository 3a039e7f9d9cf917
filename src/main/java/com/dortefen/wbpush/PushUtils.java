/*
 * Static helpers for a push client: they gather device and app facts into a DeviceInfo, choose the
 * service endpoints, check permissions and the current process, and post notifications for
 * incoming pass-through messages. buildDeviceInfo calls the separate getters, most of which catch
 * their own errors and fall back to an empty string rather than throwing. The notification path
 * finds the launcher activity and icon, builds a notification suited to the API level, and sends
 * its tap to NotificationClickedReceiver with the same extras that sendNotifyClickedBroadcast
 * sends directly. Shared static state includes the cached launcher icon id and activity name, the
 * debug switch, and the endpoint strings that readConfig fills in.
 */
package com.dortefen.wbpush;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.receiver.NotificationClickedReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PushUtils {
    public static String TAG = "PushUtils";
    /**
     * Gates logDebug only; logError writes whatever this is set to.
     */
    public static boolean DEBUG = false;
    /**
     * Read by readConfig to choose between the two endpoint sets, so it must be set before
     * readConfig runs.
     */
    public static boolean useProductionUrls = true;
    public static boolean isLogEnabled = true;
    public static boolean isCacheEnabled = false;
    public static boolean isPushEnabled = true;
    /**
     * Set as a side effect of loadLauncherIconId and used as the target class of the launcher
     * intent in showPassThroughNotification.
     */
    public static String launcherActivityName = null;
    /**
     * Cached result of isMiuiRom, meaningful only once miuiChecked is true.
     */
    private static boolean miuiDetected;
    private static boolean miuiChecked;
    /**
     * Zero means the launcher icon has not been found yet, so callers look it up again on each use
     * until a non-zero id is cached.
     */
    public static int launcherIconId = 0;
    /**
     * Filled by readConfig from the string resource wpush_key.
     */
    public static String wpushKey = "";
    /**
     * This and the endpoint fields below stay empty until readConfig assigns them.
     */
    public static String deviceIdUrl = "";
    public static String bindTokenUrl = "";
    public static String bindUserUrl = "";
    public static String bindAliasUrl = "";
    public static String unbindUserUrl = "";
    public static String msgReportUrl = "";
    public static String liveReportUrl = "";


    static {
        miuiChecked = false;
        miuiDetected = false;
    }

    public PushUtils() {
    }

    /**
     * Runs the property probes at most once per process; later calls return the cached flag. The
     * check and the flag write are not synchronized, so two threads may both probe.
     */
    public static boolean isMiuiRom() {
        if (!miuiChecked) {
            // Each probe starts a getprop process, so short-circuiting on the first non-null
            // result saves later process launches.
            miuiDetected = getSystemProperty("") != null || getSystemProperty("") != null || getSystemProperty("ro.miui.internal.storage") != null;
            miuiChecked = true;
        }
        return miuiDetected;
    }

    /**
     * The fixed TAG is the Android log tag and the caller's tag is prepended to the message, so
     * every line from this helper shares one logcat tag.
     */
    public static void logDebug(String tag, String content) {
        if (DEBUG) {
            Log.d(TAG, tag + ":" + content);
        }

    }

    public static void logError(String tag, String content) {
        Log.e(TAG, tag + ":" + content);
    }

    /**
     * Gathers every field in one pass; each getter handles its own failures, so a missing
     * permission gives an empty field rather than an exception.
     */
    public static DeviceInfo buildDeviceInfo(Context context, String appid, String pn) {
        DeviceInfo deviceinfo = new DeviceInfo();
        deviceinfo.brand = getBrand();
        deviceinfo.imei = getImei(context);
        deviceinfo.mac = getMacAddress2(context);
        deviceinfo.appver = getAppVersion(context);
        deviceinfo.devtmodel = getDeviceModel();
        deviceinfo.osver = getOsVersion();
        deviceinfo.appid = appid;
        deviceinfo.pn = pn;
        deviceinfo.ip = getIp(context);
        // The SDK version is reported as a fixed string, not read from Build.
        deviceinfo.sdkversion = "128";
        deviceinfo.android_id = getAndroidId(context);
        deviceinfo.bt_mac = getBluetoothMac(context);
        deviceinfo.pseudo_unique_id = getPseudoUniqueId();
        // Location is always sent with empty latitude and longitude; no location lookup is made
        // here.
        deviceinfo.location = new DeviceInfo.Location();
        deviceinfo.location.lat = "";
        deviceinfo.location.lon = "";
        return deviceinfo;
    }

    /**
     * Shells out to getprop and returns only the first output line, or null if starting the
     * process or reading fails.
     */
    private static String getSystemProperty(String key) {
        BufferedReader reader = null;
        String value = null;

        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            // Only the reader is closed in finally; the process is neither waited for nor
            // destroyed.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = reader.readLine();
        } catch (IOException e) {
            logDebug(TAG, "Unable to read sysprop " + key + e.toString());
            System.out.println("Unable to read sysprop " + key);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }

        }

        return value;
    }

    /**
     * Returns the versionName of this app's own package, or an empty string when it is null, empty
     * or the lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            if (version != null && version.length() > 0) {
                return version;
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return "";
    }

    public static String getPackageName(Context context) {
        return context == null?null:context.getPackageName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the telephony device id only when READ_PHONE_STATE is held; a null context, a
     * missing permission or an exception all give an empty string.
     */
    public static String getImei(Context context) {
        String imei = "";
        if (context == null) {
            logError(TAG, "getIMEI error:context is null");
        } else {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                try {
                    // The value from getDeviceId is returned as is, without the empty-string
                    // fallback used on the other paths.
                    return telephonyManager.getDeviceId();
                } catch (Exception e) {
                    logError(TAG, "getIMEI error:" + e.toString());
                }
            } else {
                logDebug(TAG, "getIMEI READ_PHONE_STATE is no allow!");
            }

            imei = "";
        }

        return imei;
    }

    /**
     * Reads the MAC of the current Wi-Fi connection; NoSuchFieldError is an Error, not an
     * Exception, so it needs its own catch to get the same empty-string fallback.
     */
    public static String getMacAddress2(Context context) {
        String mac = "";
        if (context == null) {
            logError(TAG, "getMAC error:context is null");
        } else {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    mac = info.getMacAddress();
                }
            } catch (NoSuchFieldError e) {
                logError(TAG, "getMAC error: WifiManager exception" + e.toString());
                mac = "";
            } catch (Exception e) {
                logError(TAG, "getMAC error: WifiManager exception" + e.toString());
                mac = "";
            }
        }

        return mac;
    }

    /**
     * Gives the Wi-Fi address only when Wi-Fi is enabled, otherwise an empty string; the context
     * must not be null here.
     */
    public static String getWifiIp(Context context) {
        String ip = "";
        WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (w.isWifiEnabled()) {
            try {
                int ipInt = w.getConnectionInfo().getIpAddress();
                ip = intToIp(ipInt);
            } catch (Exception e) {
                logError(TAG, "getIPByWIFI error: " + e.toString());
                ip = "";
            }

            logDebug(TAG, "getIPByWIFI:" + ip);
        }

        return ip;
    }

    /**
     * Returns the first non-loopback address across all interfaces in enumeration order, which may
     * be IPv4 or IPv6 text; the context argument is not used.
     */
    public static String getInternetIp(Context context) {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) networkInterfaces.nextElement();
                Enumeration inetAddresses = intf.getInetAddresses();

                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        logDebug(TAG, "getIPByInternet:" + inetAddress.getHostAddress().toString());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            logError("getIPByInternet IpAddress", e.toString());
        }

        return "";
    }

    /**
     * Prefers the Wi-Fi address and falls back to scanning the network interfaces only when the
     * Wi-Fi result is empty.
     */
    public static String getIp(Context context) {
        String ip = getWifiIp(context);
        if (TextUtils.isEmpty(ip)) {
            ip = getInternetIp(context);
        }

        logDebug(TAG, "getIP:" + ip);
        return ip;
    }

    private static String intToIp(int paramInt) {
        return (paramInt & 255) + "." + (paramInt >> 8 & 255) + "." + (paramInt >> 16 & 255) + "." + (paramInt >> 24 & 255);
    }

    /**
     * Asks for the single most recent task and returns its top activity's package, or an empty
     * string when the list is empty; used here only for a debug log line.
     */
    private static String getTopPackageName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return "";
        }
        ComponentName cn = tasks.get(0).topActivity;
        return cn.getPackageName();
    }

    /**
     * Null or empty input and decoding failures all return an empty string, so callers can't tell
     * them apart from a genuinely empty result.
     */
    public static String decodeUrl(String encoded) {
        String decoded = "";
        if (encoded != null && !encoded.equals("")) {
            try {
                decoded = URLDecoder.decode(encoded, "UTF-8");
            } catch (Exception e) {
                logError(TAG, "toURLEncoded error:" + encoded + " exception:" + e);
            }
        } else {
            logDebug(TAG, "toURLEncoded error:" + encoded);
        }

        return decoded;
    }

    /**
     * Acts only on a non-null pass-through message with a context; other message types are
     * ignored. The type argument is stored as web_uri and cate as intent_uri.
     */
    public static void showPassThroughNotification(Push.PushMessage pushmsg, String title, String content, Context mContext,String type,String cate) {
        if (pushmsg != null && mContext != null && pushmsg.messageType == Push.MessageType.PassThrough) {
            // Looking up the icon also sets launcherActivityName, which the launcher intent below
            // needs as its class name.
            if (launcherIconId == 0) {
                launcherIconId = loadLauncherIconId(getPackageName(mContext), mContext);
            }

            NotificationManager nManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nManager == null) {
                logError(TAG, "NotificationPassThrough notificationManager is null");
            } else {
                // Index 0 holds the small icon and index 1 the large icon.
                int[] iconIDs = getPushIcons(mContext, launcherIconId);
                Notification notification = null;
                long when = System.currentTimeMillis();
                Intent notificationIntent = new Intent("android.intent.action.MAIN");
                notificationIntent.addCategory("android.intent.category.LAUNCHER");
                notificationIntent.setClassName(getPackageName(mContext), launcherActivityName);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, notificationIntent, 0);
                // The builder's build() exists from API 16, getNotification() from API 11, and
                // older versions use the field-based legacy builder.
                if (Build.VERSION.SDK_INT >= 16) {
                    notification = buildNotificationV16(iconIDs, when, title, content, contentIntent, mContext);
                } else if (Build.VERSION.SDK_INT >= 11) {
                    notification = buildNotificationV11(iconIDs, when, title, content, contentIntent, mContext);
                } else {
                    notification = buildNotificationLegacy(iconIDs, when, title, content, contentIntent, mContext);
                }

                logDebug(TAG, "notificationPassThrough ActivityPackageName:" + getTopPackageName(mContext) + " getAPPPackageName:" + getPackageName(mContext) + " intentUri:" + cate);
                Intent intent = new Intent(mContext, NotificationClickedReceiver.class);
                // The message id as MIME type makes each intent differ under Intent.filterEquals,
                // so with request code 0 every message gets its own PendingIntent and its own
                // extras instead of reusing an earlier one.
                intent.setAction(NotificationClickedReceiver.db);
                intent.setType(pushmsg.messageID);
                intent.putExtra("message_id", pushmsg.messageID);
                intent.putExtra("push_type", pushmsg.messageInfos.get("pushType"));
                // The message type extra is always Notify, even though only pass-through messages
                // reach this point.
                intent.putExtra("message_type", Push.MessageType.Notify);
                intent.putExtra("message_content", pushmsg.messageContent);
                intent.putExtra("web_uri", type);
                intent.putExtra("intent_uri", cate);
                // This broadcast PendingIntent replaces the launcher intent the builder set, so a
                // tap is delivered to NotificationClickedReceiver.
                notification.contentIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
                Random random = new Random();
                // A random id in 0 to 2147483646 keeps new notifications from replacing earlier
                // ones, apart from chance collisions.
                int notifyID = random.nextInt(2147483647);
                nManager.notify(notifyID, notification);
                logDebug(TAG, "NotificationPassThrough notifyID:" + notifyID);
            }
        }
    }

    /**
     * Sends the same broadcast that a tapped pass-through notification delivers, using the same
     * extra keys, so the receiver handles both the same way; any failure is logged and dropped.
     */
    public static void sendNotifyClickedBroadcast(String pushType, Push.MessageType msgType, String id, String content, Context mContext,String msg,String cate) {
        logDebug(TAG, "sendBroadcast intentUri:" + cate);

        try {
            // Also refreshes launcherActivityName as a side effect, though the broadcast itself
            // uses neither value.
            if (launcherIconId == 0) {
                launcherIconId = loadLauncherIconId(getPackageName(mContext), mContext);
            }

            Intent intent = new Intent(mContext, NotificationClickedReceiver.class);
            intent.setAction(NotificationClickedReceiver.db);
            intent.setType(id);
            intent.putExtra("message_id", id);
            intent.putExtra("push_type", pushType);
            intent.putExtra("message_type", msgType);
            intent.putExtra("message_content", content);
            intent.putExtra("web_uri", msg);
            intent.putExtra("intent_uri", cate);
            mContext.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            logError(TAG, "send NotifyClicked Broadcast exception: " + e.toString());
        }

    }

    /**
     * Walks all launcher activities sorted by display name and takes the first whose package
     * matches targetPackage, ignoring case. It records that activity's class name in
     * launcherActivityName and returns its icon resource, or 0 if there is no match or no context.
     */
    private static int loadLauncherIconId(String targetPackage, Context context) {
        int iconId = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            List resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
            Iterator iterator = resolveInfos.iterator();

            ResolveInfo resolveInfo;
            String packageName;
            do {
                // Running out of entries returns 0 and leaves launcherActivityName at its previous
                // value.
                if (!iterator.hasNext()) {
                    iconId = 0;
                    return iconId;
                }

                resolveInfo = (ResolveInfo) iterator.next();
                packageName = resolveInfo.activityInfo.packageName;
            } while (TextUtils.isEmpty(packageName) || !packageName.equalsIgnoreCase(targetPackage));

            iconId = resolveInfo.getIconResource();
            launcherActivityName = resolveInfo.activityInfo.name;
            logDebug(TAG, "getLauncherIconID pkgName:" + packageName + " activityName:" + launcherActivityName);
        }

        return iconId;
    }

    @TargetApi(16)
    private static Notification buildNotificationV16(int[] iconIDs, long when, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent, Context context) {
        logDebug(TAG, "build16Notification");
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setContentTitle(contentTitle);
        // 3 is DEFAULT_SOUND (1) plus DEFAULT_VIBRATE (2).
        notificationBuilder.setDefaults(3);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(iconIDs[0]);
        // The large icon is decoded from the resource at index 1 on every build.
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconIDs[1]));
        notificationBuilder.setWhen(when);
        Notification notification = notificationBuilder.build();
        // 16 is FLAG_AUTO_CANCEL, so the notification is dismissed when tapped.
        notification.flags |= 16;
        return notification;
    }

    @TargetApi(11)
    private static Notification buildNotificationV11(int[] iconIDs, long when, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent, Context context) {
        logDebug(TAG, "build11Notification");
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setDefaults(3);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(iconIDs[0]);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconIDs[1]));
        notificationBuilder.setWhen(when);
        // getNotification is the pre-API-16 name for build on Notification.Builder.
        Notification notification = notificationBuilder.getNotification();
        notification.flags |= 16;
        return notification;
    }

    /**
     * Fields are set directly; title and text can only be attached through setLatestEventInfo,
     * which is called by reflection so this compiles against SDKs where it is not present.
     */
    private static Notification buildNotificationLegacy(int[] iconIDs, long when, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent, Context context) {
        logDebug(TAG, "build8Notification");
        Notification notification = new Notification();
        notification.defaults = 3;
        // This path uses the large-icon id from index 1 as the status bar icon.
        notification.icon = iconIDs[1];
        notification.when = when;
        notification.contentIntent = contentIntent;
        notification.flags |= 16;

        try {
            Class notificationClass = Class.forName("android.app.Notification");
            Method setLatestEventInfo = notificationClass.getMethod("setLatestEventInfo", new Class[]{Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
            setLatestEventInfo.setAccessible(true);
            setLatestEventInfo.invoke(notification, new Object[]{context, contentTitle, contentText, contentIntent});
        } catch (Exception e) {
            logError(TAG, "reflect invoke setLatestEventInfo failed!" + e.toString());
        }

        return notification;
    }

    /**
     * Looks for two named resources in this app, first as drawable and then as mipmap. If both are
     * missing, it falls back to the app icon, then to the app logo on API 9 and later, for both
     * slots; if only one is found, it is copied into the other slot. Any exception puts the given
     * launcher icon id in both slots.
     */
    private static int[] getPushIcons(Context context, int mIconId) {
        int[] iconIDs = new int[2];
        try {
            iconIDs[0] = context.getResources().getIdentifier("mipush_small_notification", "drawable", getPackageName(context));
            iconIDs[1] = context.getResources().getIdentifier("mipush_notification", "drawable", getPackageName(context));
            if (iconIDs[0] == 0) {
                iconIDs[0] = context.getResources().getIdentifier("mipush_small_notification", "mipmap", getPackageName(context));
            }

            if (iconIDs[1] == 0) {
                iconIDs[1] = context.getResources().getIdentifier("mipush_notification", "mipmap", getPackageName(context));
            }

            if (iconIDs[0] == 0 && iconIDs[1] == 0) {
                iconIDs[0] = context.getApplicationInfo().icon;
                if (iconIDs[0] == 0 && Build.VERSION.SDK_INT >= 9) {
                    iconIDs[0] = context.getApplicationInfo().logo;
                }

                iconIDs[1] = iconIDs[0];
            } else if (iconIDs[0] == 0) {
                iconIDs[0] = iconIDs[1];
            } else if (iconIDs[1] == 0) {
                iconIDs[1] = iconIDs[0];
            }
        } catch (Exception e) {
            iconIDs[0] = mIconId;
            iconIDs[1] = mIconId;
            logError(TAG, "getUserDefaultPushIcon exception: " + e.toString());
        }

        return iconIDs;
    }

    @TargetApi(23)
    public static boolean hasAllPermissions(Context context) {
        // Below API 23 this is always true; otherwise all five permissions must be granted, and
        // checking stops at the first one that is missing.
        return Build.VERSION.SDK_INT < 23 || hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && hasPermission(context, "android.permission.READ_PHONE_STATE") && hasPermission(context, "android.permission.WRITE_SETTINGS") && hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    @TargetApi(23)
    public static boolean hasPermission(Context context, String permission) {
        boolean check = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (context == null) {
                return false;
            }

            try {
                // checkPermission returns 0 (PERMISSION_GRANTED) when held; a null permission name
                // counts as not granted.
                if (permission == null || context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                    logDebug(TAG, "checkSelfPermission permission " + permission + " is not allowed");
                    check = false;
                }
            } catch (Exception e) {
                logError(TAG, "checkSelfPermission exception: " + e.toString());
                check = false;
            }
        }

        return check;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns an empty
     * string if the manager or the list is null or no entry matches.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName="";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            logError(TAG, "getCurProcessName activityManager is null");
        }else {
            if (manager.getRunningAppProcesses() != null) {
                Iterator iterator = manager.getRunningAppProcesses().iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        logDebug(TAG, "getCurProcessName appProcess.processName:" + processInfo.processName);
                        break;
                    }
                }
            }
            else {
                logError(TAG, "getCurProcessName getRunningAppProcesses is null");
            }
        }
        return processName;
    }

    /**
     * A name with no colon (the main process) gives true. After a colon, a suffix equal to either
     * of the two listed names, ignoring case, gives false and any other suffix gives true:
     * "pkg:pushservice" is false, "pkg:remote" is true. Any exception or error leaves false.
     */
    public static boolean isPushProcess(Context context) {
        boolean isPush = false;
        int position;
        String processName;

        try {
            processName = getCurrentProcessName(context);
            position = processName.indexOf(":");
            if (position >= 0) {
                String suffix = processName.substring(position + 1);
                isPush = !"xg_service_v2".equalsIgnoreCase(suffix) && !"pushservice".equalsIgnoreCase(suffix);
            } else {
                isPush = true;
            }

            logDebug(TAG, "canUse processName:" + processName + "" + isPush);
        } catch (Exception e) {
            ;
        } catch (Throwable e) {
            ;
        }

        return isPush;
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        // MODE_MULTI_PROCESS on API 11 and later makes the preferences reload values that another
        // process wrote; a null context gives null.
        return context != null ? (Build.VERSION.SDK_INT >= 11 ? context.getSharedPreferences("", Context.MODE_MULTI_PROCESS) : context.getSharedPreferences("", Context.MODE_PRIVATE)) : null;
    }

    // Builds an id from the lengths of several Build fields, without any permission
    public static String getPseudoUniqueId() {
        // Each of the 13 fields adds one digit (its length modulo 10) after "35", so the result is
        // always 15 characters; a BOARD of "msm8996" (length 7) puts a 7 right after the prefix.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }

    public static String getAndroidId(Context context) {
        // "android_id" is the key behind Settings.Secure.ANDROID_ID; a null context gives null
        // rather than an empty string.
        return context != null ? Settings.Secure.getString(context.getContentResolver(), "android_id") : null;
    }

    /**
     * Reads the default adapter's address only with a context and the BLUETOOTH permission; a
     * SecurityException is logged, and any other throwable, such as a device with no adapter,
     * silently yields an empty string.
     */
    public static String getBluetoothMac(Context context) {
        String mac = "";

        try {
            if (context != null && hasPermission(context, "android.permission.BLUETOOTH")) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                mac = adapter.getAddress();
            }
        } catch (SecurityException e) {
            logError(TAG, "getBTMAC error:" + e.toString());
        } catch (Throwable e) {
            ;
        }

        return mac;
    }

    /**
     * Should run once useProductionUrls has its final value and before any endpoint field is read.
     * Reading the key comes first, so if that resource lookup throws, the endpoint fields keep
     * their earlier values, which are empty at first.
     */
    public static void readConfig(Context context) {
        try {
            wpushKey =context.getString(R.string.wpush_key);
            if (useProductionUrls) {
                deviceIdUrl = "https://bind.push.example/get_deviceid?";
                bindTokenUrl = "https://bind.push.example/bind_token?";
                bindUserUrl = "https://bind.push.example/bind_user?";
                bindAliasUrl = "https://bind.push.example/bind_alias?";
                unbindUserUrl = "https://bind.push.example/unbind_user?";
                msgReportUrl = "https://report.push.example/msg_report?";
                liveReportUrl = "https://report.push.example/live_report?";
                // Only the production branch logs the chosen endpoints.
                logDebug(TAG, "getDeviceID:" + deviceIdUrl + " bindToken:" + bindTokenUrl + " bindUserID:" + bindUserUrl + " bindAlias:" + bindAliasUrl + " msgReport:" + msgReportUrl + " liveReport:" + liveReportUrl);
            } else {
                deviceIdUrl = "https://bind.test.push.example" + "/get_deviceid?";
                bindTokenUrl = "https://bind.test.push.example" + "/bind_token?";
                bindUserUrl = "https://bind.test.push.example" + "/bind_user?";
                bindAliasUrl = "https://bind.test.push.example" + "/bind_alias?";
                unbindUserUrl = "https://bind.test.push.example" + "/unbind_user?";
                msgReportUrl = "https://report.test.push.example" + "/msg_report?";
                liveReportUrl = "https://report.test.push.example" + "/live_report?";
            }
        } catch (Exception e) {
            logError(TAG, "readConfig error:" + e.toString());
        }

    }
}
