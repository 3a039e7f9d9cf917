/*
 * Holds one application's device identity and analytics settings, and turns them into the payloads
 * sent to the server. getInstance gives one manager per application context; the constructor
 * captures device facts through MDALiteUtil, and configure adds the app credentials. The device id
 * is resolved lazily from SharedPreferences. Device info is persisted as JSON under "device_info",
 * so buildReportJson sends the full record only when it differs from the stored copy. encryptKey
 * is static, so the latest configure call on any instance sets it for all of them.
 */
package com.dortefen.wmdalite.datastruct;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.crypto.AesCrypto;
import com.dortefen.wmdalite.datastruct.bean.DeviceIDParameter;
import com.dortefen.wmdalite.datastruct.bean.DeviceInfo;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.json.JsonLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataStructManager {

    /**
     * Brand, IMEI, MAC, model, OS version and local IP are read only once, here. Only ip is
     * refreshed later, through fillIp; appver and pn are filled by configure and setPackageName.
     */
    private DataStructManager(Context context) {
        deviceInfo.brand = MDALiteUtil.getBrand();
        deviceInfo.imei = MDALiteUtil.getImei(context);
        deviceInfo.mac = MDALiteUtil.getMacAddress3(context);
        deviceInfo.devtmodel = MDALiteUtil.getModel();
        deviceInfo.osver = MDALiteUtil.getOsVersion();
        deviceInfo.ip = MDALiteUtil.getLocalIp(context);
        mContext = context;
    }

    private final Context mContext;
    /**
     * Keyed by application context, so every activity of one app shares a manager. Entries are
     * only ever added, never removed.
     */
    private static final Map<Context, DataStructManager> instances = new HashMap<Context, DataStructManager>();
    /**
     * Written by configure and read by getDeviceId to decrypt the stored id. It stays null until
     * configure has run.
     */
    public static String encryptKey;
    private boolean debugMode;
    private JSONObject cachedInfoJson;
    private String appKey;
    private String appId;
    /**
     * In-memory copy of the device id; when it is null or empty, getDeviceId falls back to
     * preferences.
     */
    private String deviceId;
    private String userId;
    // 缓存数据，当对应字段发生变化时更新到本地
    public DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * 单例.
     */
    public static DataStructManager getInstance(Context context) {
        if (context == null) {
            return null;
        }

        // The lookup and the insert share one lock, so two threads cannot create two managers for
        // the same app.
        synchronized (instances) {
            final Context realContext = context.getApplicationContext();
            DataStructManager manager = instances.get(realContext);
            if (manager != null) {
                return manager;
            }

            // Built with realContext, so mContext keeps the application context.
            manager = new DataStructManager(realContext);
            instances.put(realContext, manager);
            return manager;
        }
    }

    /**
     * appId, appKey and encryptKey stay null until this runs, so report building and id decryption
     * depend on it being called first.
     */
    public void configure(String appId, String appKey, String encryptKey, boolean debugMode) {
        deviceInfo.appver = MDALiteUtil.getAppVersion(mContext);
        this.appKey = appKey;
        this.appId = appId;
        this.encryptKey = encryptKey;
        this.debugMode = debugMode;
        this.cachedInfoJson = null;
    }

    public void setPackageName(String packageName) {
        deviceInfo.pn = packageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getReportTime() {
        // Returns 0 when no time has been saved yet or there is no context.
        return mContext != null ? MDALiteUtil.getPreferences(mContext).getLong("report_time", 0) : 0;
    }

    public void setReportTime(long time) {
        if (mContext != null) {
            SharedPreferences perfs = MDALiteUtil.getPreferences(mContext);
            SharedPreferences.Editor editor = perfs.edit();
            editor.putLong("report_time", time);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    /**
     * Looks in order at the cached field, then the plaintext preference, then the encrypted
     * "device_id" preference. A decrypted id is copied into the plaintext key. A found id is
     * cached in the field; an empty result is returned but not cached.
     */
    public String getDeviceId() {
        String deviceID = "";
        if (!TextUtils.isEmpty(deviceId)) {
            deviceID = deviceId;
        } else {
            if (mContext != null) {
                SharedPreferences perfs = MDALiteUtil.getPreferences(mContext);
                    deviceID = perfs.getString("device_id_not_encrypt", "");
                    MDALiteUtil.logDebug("DataStructManager", "DEVICE_ID_NOT_ENCRYPT:" + deviceID);
                    if (TextUtils.isEmpty(deviceID)) {
                        // fall back to the encrypted id and store it decrypted
                        deviceID = perfs.getString("device_id", deviceID);
                        MDALiteUtil.logDebug("DataStructManager", "DEVICE_ID:" + deviceID);
                        if (!TextUtils.isEmpty(deviceID)) {
                            try {
                                // Decrypts with the static encryptKey from configure. If anything
                                // here throws, the method returns the field as it stands, which is
                                // still null or empty at this point.
                                deviceID = AesCrypto.decrypt(encryptKey, deviceID);
                                SharedPreferences.Editor editor = perfs.edit();
                                editor.putString("device_id_not_encrypt", deviceID);
                                editor.commit();
                            } catch (Exception e) {
                                MDALiteUtil.logError("DataStructManager", "getDeviceID error:" + e.toString());
                                return deviceId;
                            }
                    
                        } else {
                            return deviceID;
                        }
                    }
                deviceId = deviceID;
            } else {
                return deviceID;
            }
        }
        return deviceID;
    }

    /**
     * Overwrites the cache and the plaintext preference. The encrypted entry is left as it is, but
     * getDeviceId reads it only while the plaintext one is empty.
     */
    public void setDeviceId(String devId) {
        deviceId = devId;
        if (mContext != null) {
            try {
                SharedPreferences perfs = MDALiteUtil.getPreferences(mContext);
                SharedPreferences.Editor editor = perfs.edit();
                editor.putString("device_id_not_encrypt", deviceId);
                editor.commit();
            } catch (Exception e) {
                MDALiteUtil.logError("DataStructManager", "setDeviceID error:" + e.toString());
            }
        }
    }

    /**
     * Refreshes ip and persists the record before wrapping it, so the stored copy matches what is
     * sent.
     */
    public DeviceIDParameter getDeviceIdParameter() {
        fillIp(deviceInfo);
        saveDeviceInfo();
        DeviceIDParameter param = new DeviceIDParameter(1, appId, deviceInfo);
        return param;
    }

    /**
     * Sends the full device record only when DeviceInfo.equals finds it differs from the persisted
     * copy, and then stores it. Otherwise a blank DeviceInfo carrying only the current ip is sent,
     * and the same happens if loading throws. devid comes from the field, not from getDeviceId, so
     * it is filled only after getDeviceId or setDeviceId has run.
     */
    public JSONObject buildReportJson(int times, long duration, long pageview, ArrayList<FullHeader.NetStat> netstats, ArrayList<String> events) {
        DeviceInfo info = new DeviceInfo();
        try {
            DeviceInfo cachedInfo = loadDeviceInfo();
            if (!deviceInfo.equals(cachedInfo)) {
                info = deviceInfo;
                saveDeviceInfo();
            }
        } catch (Exception e) {
            MDALiteUtil.logError("DataStructManager", "getReportInfo exception: " + e.toString());
        }

        // When info is deviceInfo, this also changes the cached record's ip after it was saved.
        fillIp(info);
        String simProvider = mContext != null ? MDALiteUtil.getSimOperator2(mContext) : "";
        return JsonLogic.buildReportJson(1, appId, deviceId, userId, info, times, duration, pageview, netstats, simProvider, events);
    }

    private void fillIp(DeviceInfo info) {
        if (info != null) {
            info.ip = MDALiteUtil.getLocalIp(mContext);
        }
    }

    /**
     * JSONObject.put drops keys whose value is null, so unset fields are absent from the stored
     * JSON and come back as null from loadDeviceInfo.
     */
    private void saveDeviceInfo() {
        if (deviceInfo != null) {
            JSONObject json = JsonLogic.toJsonObject(deviceInfo);
            if (json != null) {
                String info = json.toString();
                SharedPreferences perfs = MDALiteUtil.getPreferences(mContext);
                SharedPreferences.Editor editor = perfs.edit();
                editor.putString("device_info", info);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when nothing has been saved or the stored JSON fails to parse.
     */
    private DeviceInfo loadDeviceInfo() {
        SharedPreferences perfs = MDALiteUtil.getPreferences(mContext);
        String info = perfs.getString("device_info", "");
        MDALiteUtil.logDebug("DEVICE_INFO", info);
        if (!TextUtils.isEmpty(info)) {
            return JsonLogic.<DeviceInfo>parseObject(info, DeviceInfo.class);
        }
        return null;
    }
}
