package com.dortefen.loginsdk.login.network.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.network.NetworkConfig;
import com.dortefen.loginsdk.login.network.toolbox.RequestQueue;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

public class FingerPointProvider {

    private static FingerPointProvider sInstance;
    private final RequestQueue requestQueue;
    public static String userAgentTemplate = "";
    private static Context appContext;

    public static FingerPointProvider getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("A NetWorkFactory must be initialized before use."
                    + " A NetWorkFactory should be initialized in Application.onCreate() .");
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * must do init() on Application.onCreate();
     */
    public static boolean init(Context context) {
        try {
            userAgentTemplate = buildUserAgent(context);
            NetworkConfig networkConfig = NetworkConfig.getInstance(context);
            RequestQueue requestQueue = new RequestQueue(context, networkConfig);
            sInstance = new FingerPointProvider(requestQueue);
        } catch (Exception e) {
            SdkLogger.logErrorCompat("Acme_TradeEnvironment", "Trade Application has error : ", e);
        }
        return true;
    }

    private FingerPointProvider(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static String getUserAgent() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        String nettype = "";
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 1) {
                nettype = "WIFI";
            } else if (activeNetworkInfo.getType() == 0) {
                nettype = activeNetworkInfo.getSubtypeName();
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        nettype = "2G";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        nettype = "3G";
                        break;
                    case 13:
                        nettype = "4G";
                        break;
                    default:
                        if (nettype.equalsIgnoreCase("TD-SCDMA") || nettype.equalsIgnoreCase("WCDMA") || nettype.equalsIgnoreCase("CDMA2000")) {
                            nettype = "3G";
                        }
                }
            }

        } else {
            nettype = "";
        }
        String userAgentTemp = userAgentTemplate;
        String userAgent = userAgentTemp.replace("%nettype", nettype).replace("%deviceid", LoginPrefs.getDeviceId());
        SdkLogger.logTagged("NetWorkFactory", userAgent);
        return userAgent;
    }

    /**
     * The device's fingerprint that passport calls send along: the client's user agent.
     */
    public static String getFingerPoint() {
        return getUserAgent();
    }

    private static String buildUserAgent(Context ctx) {
        appContext = ctx;
        NetworkConfig netConfig = NetworkConfig.getInstance(ctx);
        String appId = DeviceUtils.getAppId(ctx);
        String osType = "android";
        String puid = netConfig.getPuid();
        String kznappkey = netConfig.getKznAppKey();
        String netType = "%nettype";
        String clientId = netConfig.getClientId();
        String sysver = DeviceUtils.getSystemVersion();
        String model = DeviceUtils.getModel();
        String partner = netConfig.getPartner();
        String appkey = netConfig.getAppKey();
        String screenSize = DeviceUtils.getScreenSize(ctx);
        String channel = DeviceUtils.getChannel(ctx);
        String versionName = DeviceUtils.getVersionName();
        String carrie = DeviceUtils.getCarrier(ctx);
        String source = netConfig.getSource();
        String lang = DeviceUtils.getLanguage();
        String clientmac = DeviceUtils.getClientMac(ctx);
        String imei = "";
        String imsi = "";
        String wifimac = DeviceUtils.getWifiMac(ctx);
        String wifiss = DeviceUtils.getWifiSsid(ctx);
        String longitude = LoginPrefs.getLon();
        String latitude = LoginPrefs.getLat();
        int isroot = DeviceUtils.isRooted() ? 1 : 0;
        String androidId = DeviceUtils.getAndroidId(ctx);
        appId = appId + "＃";
        osType += "＃";
        puid += "＃";
        kznappkey += "＃";
        netType += "＃";
        clientId += "＃";
        sysver += "＃";
        model += "＃";
        partner += "＃";
        appkey += "＃";
        screenSize += "＃";
        channel += "＃";
        versionName += "＃";
        carrie += "＃";
        source += "＃";
        lang += "＃";
        clientmac += "＃";
        imei += "＃";
        imsi += "＃";
        wifimac += "＃";
        wifiss += "＃";
        longitude += "＃";
        latitude += "＃";
        int hasAndroidId = !TextUtils.isEmpty(androidId) ? 1 : 0;

        // "%nettype" and "%deviceid" are filled in by getUserAgent()
        String userAgentTemp = "\u0001" + appId + osType + puid + kznappkey + netType
                + clientId + sysver + model + partner + appkey + screenSize + channel + versionName + carrie + source + lang
                + clientmac + imei + imsi + wifimac + wifiss + longitude + latitude + isroot + "＃%deviceid＃" + hasAndroidId + "＃" + androidId;

        SdkLogger.logTagged("NetWorkFactory", userAgentTemp);

        return userAgentTemp;
    }

    public void onEvent(Context context, String eventId, Bundle data) {

    }

}
