/*
 * Keeps the push SDK's settings and identity state in one lazily created singleton, holding values
 * in fields and mirroring many of them in the SharedPreferences from PushUtils.getSharedPrefs.
 * Save methods write a field and its preference together, and readers return the field or the
 * stored copy; the app key and non-empty aliases are AES-encrypted with PushUtils.wpushKey before
 * storage. User ids and aliases pass through FIFO queues whose head is what the build methods
 * send, and each request object is stamped with protocol version 1. Received message ids are
 * cached from MessageStore to detect repeats, and isSupportXMPush and isSupportGTPush copy vendor
 * credentials from the access list into static fields that later getters and checkGetuiConfig
 * read.
 */
package com.dortefen.wbpush.parameter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.PushUtils;
import com.dortefen.wbpush.crypto.AesCrypto;
import com.dortefen.wbpush.db.MessageStore;
import com.dortefen.wbpush.parameter.bean.AliasParamter;
import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceIDInfo;
import com.dortefen.wbpush.parameter.bean.DeviceIDParameter;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;
import com.dortefen.wbpush.parameter.bean.UserIDParameter;
import com.dortefen.wbpush.parameter.bean.VersionInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 *配置信息保存类
 *
 */
public class PushSettings {
    /**
     *
     * 小米的channel ID
     */
    public static String xiaomiChannel = "mi";
    /**
     *
     * 信鸽的channel ID
     */
    public static String xgChannel = "xg";
    /**
     *
     * 个推的channel ID
     */
    public static String getuiChannel = "gt";
    /**
     *
     * Authorization-token中的key
     */
    public static String authorizationHeader = "Authorization";

    /**
     * Durations in seconds: 172800 for two days, 7200 for two hours and 1800 for half an hour.
     * They match the unit returned by getCurrentTimeSeconds.
     */
    public static long twoDaySeconds = 60 * 60 * 24 * 2; //单位：秒
    public static long twoHourSeconds = 60 * 60 * 2;
    public static long halfHourSeconds = 60 * 30;
    public static long tenSeconds = 10; //10s

    /**
     * Sent as the version in every DeviceIDInfo, VersionInfo and DeviceIDParameter built below.
     */
    private static int protocolVersion = 1; //协议版本号
    private static String TAG = PushSettings.class.getSimpleName();
    /**
     * Created on the first getInstance call and then reused.
     */
    private static PushSettings instance = null;
    /**
     * Used where a value is missing: pushName when savePushName gets null, the comparison value in
     * exitQueueAlias and exitQueueUserId when the queue is empty, and the preference default when
     * reading the app key.
     */
    private String blankText = "";

    private String deviceToken;
    private boolean pushEnabled;
    private String pushChannel;
    private boolean enableBinderUserId;

    private String deviceId;
    private String appId;
    private String appKey;
    private String pushName;
    private boolean reportEnabled;

    private boolean initialized = false;
    private boolean started = false;
    /**
     * Preference keys. Values under appKeyPrefKey and aliasPrefKey are stored encrypted (an alias
     * equal to emptyAlias is stored as is); the others are stored as plain values.
     */
    public static String deviceIdPrefKey = "device_id";
    private static String bindTokenTimePrefKey = "bind_token_time";//保存绑定token的时间
    private static String APP_ID = "appid";
    private static String appKeyPrefKey = "appkey";
    private static String pnPrefKey = "pn";
    /**
     * Within this class these are set only by their setters and read only by buildTokenParameter.
     */
    private String token;
    private String bindToken;

    /**
     * FIFO queues of pending user ids and aliases: add methods append at the tail, getCurrent
     * methods peek at the head, and exitQueue methods remove it.
     */
    private ArrayList<String> userIdQueue = new ArrayList<>();
    private ArrayList<String> aliasQueue = new ArrayList<>();
    /**
     * Last user id or alias recorded from a queue. getCurrentUserId and getCurrentAlias return
     * these when their queue is empty.
     */
    private String userId;
    private String mAlias;
    private long lastSyncTime = 0;

    /**
     * Cache of received messages, null until hasHistoryMessage or getHistoryMessage first loads it
     * from MessageStore.
     */
    private ArrayList<HistoryMessage> historyMessages;

    private static String aliasPrefKey = "alias";
    private static String aliasTimePrefKey = "save_alias_time";
    private static String aliasSuccessPrefKey = "send_alias_success";

    private static String userIdPrefKey = "userid";
    private static String userIdSuccessPrefKey = "send_userid_success";
    private static String userIdTimePrefKey = "save_userid_time";

    /**
     * Defaults for the saved alias and user id. getSavedAlias skips decryption for an empty value,
     * so an alias equal to emptyAlias round-trips unchanged.
     */
    private static String emptyAlias = "";
    private static String emptyUserId = "";
    public static String defaultCode = "000000";

    /**
     * Vendor access entries set by setAccessInfos and scanned by isSupportXMPush and
     * isSupportGTPush.
     */
    ArrayList<DeviceResponseInfo.AccessInfo> accessInfos;

    /**
     * These keep their literal defaults until isSupportXMPush finds a "mi" entry and overwrites
     * them with its accessid and accesskey. Because they are static, every caller sees the change.
     */
    public static String xmAppId = "XIAOMI_APP_ID";
    public static String xmAppKey = "XIAOMI_APP_KEY";

    /**
     * Empty until isSupportGTPush copies them from a "gt" access entry; checkGetuiConfig compares
     * the manifest values against them.
     */
    public static String getuiAppId = "";
    public static String getuiAppKey = "";


    /**
     * The method lock makes concurrent first calls share one instance.
     */
    public static synchronized PushSettings getInstance() {
        if (instance == null) {
            instance = new PushSettings();
        }
        return instance;
    }

    /**
     * Starts on the Xiaomi channel with reporting off; all other fields keep Java defaults until a
     * setter or save method runs.
     */
    private PushSettings() {
        this.pushChannel = "mi";
        this.reportEnabled = false;
    }

    /**
     * The field is set before the write, so it holds the new id even if the preference write
     * throws. commit writes synchronously, and any exception is only logged.
     */
    public void saveAppId(String appID, Context context) {
        this.appId = appID;
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putString(APP_ID, appId);
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "setAppID error:" + e.toString());
        }
    }

    /**
     * Only the preference copy is encrypted; the field keeps plain text. getAppKey reverses this
     * with AesCrypto.decrypt when the field is empty.
     */
    public void saveAppKey(String key, Context context) {
        this.appKey = key;
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putString(appKeyPrefKey, AesCrypto.encrypt(PushUtils.wpushKey, this.appKey));
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "setAppKey error:" + e.toString());
        }
    }

    /**
     * A null name sets the field to blankText and leaves the stored value untouched. With a null
     * context the name is kept in memory only.
     */
    public void savePushName(String pn, Context context) {

        if (pn != null) {
            this.pushName = pn;
            if (context != null) {
                try {
                    SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
                    editor.putString(pnPrefKey, pn);
                    editor.commit();
                } catch (Exception e) {
                    PushUtils.logError(TAG, "setAppID error:" + e.toString());
                }
            }
        } else {
            this.pushName = blankText;
        }
    }

    /**
     * Duplicates are kept, so an alias added twice appears twice in the queue.
     */
    public synchronized void addAliasToQueue(String alias) {
        if (aliasQueue != null) {
            aliasQueue.add(alias);
        }
    }

    /**
     * Peeks at the head without removing it and records it in mAlias. With an empty queue it
     * returns the last recorded alias, which is null if none has been seen yet.
     */
    public synchronized String getCurrentAlias() {
        String localAlias = mAlias;
        if (aliasQueue != null && aliasQueue.size() > 0) {
            localAlias = aliasQueue.get(0);
            mAlias = localAlias;
        }
        return localAlias;
    }

    public synchronized int getAliasQueueSize() {
        return aliasQueue != null ? aliasQueue.size() : 0;
    }

    /**
     * Removes the head, records it in mAlias and returns whether it equals the given alias,
     * ignoring case. Example: with queue [a, B], exitQueueAlias("b") removes "a" and returns
     * false, leaving [B]. With an empty queue it compares against blankText and leaves mAlias
     * unchanged.
     */
    public synchronized boolean exitQueueAlias(String alias) {
        boolean ret = false;
        String localAlias = blankText;
        if (aliasQueue != null && aliasQueue.size() > 0) {
            localAlias = aliasQueue.remove(0);
            mAlias = localAlias;
        }
        if (localAlias != null && localAlias.equalsIgnoreCase(alias)) {
            ret = true;
        }
        PushUtils.logDebug(TAG, "exitQueueAlias ret :" + ret);
        return ret;
    }


    /**
     * Appends at the tail like addAliasToQueue; duplicates are kept.
     */
    public synchronized void addUserIdToQueue(String userId) {
        if (userIdQueue != null) {
            userIdQueue.add(userId);
        }
    }

    /**
     * Peeks at the head like getCurrentAlias but does not write it into userId. That field changes
     * only in exitQueueUserId and saveUserId.
     */
    public synchronized String getCurrentUserId() {
        String localUserId = userId;
        if (userIdQueue != null && userIdQueue.size() > 0) {
            localUserId = userIdQueue.get(0);
        }
        return localUserId;
    }

    public synchronized int getUserIdQueueSize() {
        return userIdQueue != null ? userIdQueue.size() : 0;
    }


    /**
     * Removes the head into userId and returns true only when it equals the given id, ignoring
     * case. An empty queue compares against blankText and leaves userId as it was.
     */
    public synchronized boolean exitQueueUserId(String userId) {
        boolean ret = false;
        String localUserId = blankText;
        if (userIdQueue != null && userIdQueue.size() > 0) {
            localUserId = userIdQueue.remove(0);
            this.userId = localUserId;
        }
        if (localUserId != null && localUserId.equalsIgnoreCase(userId)) {
            ret = true;
        }
        PushUtils.logDebug(TAG, "exitQueueUserID ret :" + ret);

        return ret;
    }

    /**
     * Synchronized together with the getter, so a value written on one thread is visible to
     * readers on another.
     */
    public synchronized void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public synchronized long getLastSyncTime() {
        return this.lastSyncTime;
    }


    /**
     * The field is set even when the context is null; in that case nothing is persisted.
     */
    public void saveDeviceId(String devicesID, Context context) {
        this.deviceId = devicesID;

        if (context != null) {
            try {
                SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
                editor.putString(deviceIdPrefKey, deviceId);
                editor.commit();
            } catch (Exception e) {
                PushUtils.logError(TAG, "store deviceID to sharedPreferences error: " + e.toString());
            }
        }
    }

    /**
     * Keeps the list reference as given; the isSupport methods read it later.
     */
    public void setAccessInfos(ArrayList<DeviceResponseInfo.AccessInfo> accessInfos) {
        this.accessInfos = accessInfos;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    /**
     * Returns "mi" when the channel was set to null or empty, so callers always get a non-empty
     * channel.
     */
    public String getPushChannel() {
        String ret = pushChannel;
        if (TextUtils.isEmpty(pushChannel)) {
            ret = "mi";
        }
        return ret;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setEnableBinderUserId(boolean enableBinderUserId) {
        this.enableBinderUserId = enableBinderUserId;
    }

    public boolean isEnableBinderUserId() {
        PushUtils.logDebug(TAG, "getEnableBinderUserID: " + this.enableBinderUserId);
        return enableBinderUserId;
    }

    /**
     * Holds its literal default unless isSupportXMPush has already matched a "mi" entry.
     */
    public String getXMPushId() {
        PushUtils.logDebug(TAG, "getXMPushID:" + xmAppId);
        return xmAppId;
    }

    public String getXMPushKey() {
        PushUtils.logDebug(TAG, "getXMPushKey:" + xmAppKey);
        return xmAppKey;
    }

    /**
     * Prefers the in-memory key and otherwise decrypts the stored copy. Returns null when the
     * field is empty and the context is null, when nothing is stored, or when decryption throws.
     */
    public String getAppKey(Context context) {
        String ret = null;
        if (!TextUtils.isEmpty(appKey)) {
            ret = appKey;
        } else {
            if (context != null) {
                try {
                    //解密，提高安全性
                    SharedPreferences shared = PushUtils.getSharedPrefs(context);
                    String stored = shared.getString(appKeyPrefKey, blankText);
                    if (!TextUtils.isEmpty(stored)) {
                        ret = AesCrypto.decrypt(PushUtils.wpushKey, stored);
                    }

                } catch (Exception e) {
                    PushUtils.logError(TAG, "getAppKey error:" + e.toString());
                }
            }
        }
        return ret;
    }

    /**
     * 判断消息是否已经收到过
     */
    public synchronized boolean hasHistoryMessage(String msgId, Context context) {
        // Looks up msgId in the cached history, ignoring case. An empty msgId returns false
        // without touching the store.
        boolean b = false;
        int i = 0;
        if (!TextUtils.isEmpty(msgId)) {
            // The first load deletes records older than 604800 seconds (seven days) before the
            // current offset-adjusted time, then queries the rest. Later calls reuse the cache, so
            // pruning runs only while the cache is null.
            if (historyMessages == null) {
                //读取消息，过期时间内的全保存
                HistoryMessage historyMessage = new HistoryMessage(msgId,null, false, 0);
                MessageStore.getInstance(context).deleteBefore(historyMessage, Long.valueOf(PushSettings.getCurrentTimeString()) - 604800L);

                historyMessages = MessageStore.getInstance(context).queryMessage(historyMessage);
            }

            // Linear scan that stops at the first match.
            for (i = 0; i < historyMessages.size(); i++) {
                if (msgId.equalsIgnoreCase(historyMessages.get(i).msgid)) {
                    b = true;
                    break;
                }
            }
        }

        return b;
    }

    /**
     * 添加收到的历史消息
     */
    public synchronized void addHistoryMessage(String msgId, String data, boolean isFinished, Context context) {
        // Stamped with offset-adjusted seconds from getCurrentTimeString, the same clock the
        // pruning cutoff uses.
        HistoryMessage historyMessage = new HistoryMessage(msgId, data, isFinished, Long.valueOf(PushSettings.getCurrentTimeString()));
        // Appended only when the cache is loaded. A null cache stays null, so a later load reads
        // this message from the store.
        if (null != historyMessages) {
            historyMessages.add(historyMessage);
        }
        //插入数据库
        MessageStore.getInstance(context).insertMessage(historyMessage);
    }

    /**
     * Returns null for an empty msgId or a null context, before any loading.
     */
    public synchronized HistoryMessage getHistoryMessage(String msgId, Context context) {
        if (TextUtils.isEmpty(msgId) || context == null) {
            return null;
        }
        int i = 0;
        // Same one-time prune and load as hasHistoryMessage.
        if (historyMessages == null) {
            //读取消息，过期时间内的全保存
            HistoryMessage historyMessage = new HistoryMessage(msgId,null, false, 0);
            MessageStore.getInstance(context).deleteBefore(historyMessage, Long.valueOf(PushSettings.getCurrentTimeString()) - 604800L);

            historyMessages = MessageStore.getInstance(context).queryMessage(historyMessage);
        }

        // Returns the first match ignoring case, or null when none is cached.
        for (i = 0; i < historyMessages.size(); i++) {
            if (msgId.equalsIgnoreCase(historyMessages.get(i).msgid)) {
                return historyMessages.get(i);
            }
        }
        return null;
    }

    public String getDeviceToken() {
        return this.deviceToken;
    }

    /**
     * Reads preferences only when the field is null or empty. The field is also the preference
     * default, so a missing key returns that empty value. A stored id is not copied back into the
     * field.
     */
    public String getDeviceId(Context context) {
        String ret = this.deviceId;
        if (TextUtils.isEmpty(this.deviceId)) {
            if (null != context) {
                try {
                    SharedPreferences shared = PushUtils.getSharedPrefs(context);
                    ret = shared.getString(deviceIdPrefKey, this.deviceId);
                } catch (Exception e) {
                    PushUtils.logError(TAG, "get sharedPreferences deviceID error: " + e.toString());
                }
            }
        }
        return ret;
    }

    /**
     * With a context, the stored value always replaces the field, and a missing key yields
     * blankText; the field is returned only when the context is null. There is no try block here,
     * so a preference exception reaches the caller.
     */
    public String getAppId(Context context) {
        String ret = null;
        if (!TextUtils.isEmpty(appId)) {
            ret = appId;
        }

        if (null != context) {
            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getString(APP_ID, blankText);
        }

        return ret;
    }

    /**
     * With a context the stored name wins, and the field is the default for a missing key. A
     * preference error is logged and leaves the field value, or null if the field is empty.
     */
    public String getPushName(Context context) {
        String ret = null;
        if (!TextUtils.isEmpty(pushName)) {
            ret = pushName;
        }

        if (null != context) {
            try {
                SharedPreferences shared = PushUtils.getSharedPrefs(context);
                ret = shared.getString(pnPrefKey, pushName);
            } catch (Exception e) {
                PushUtils.logError(TAG, "getPn error: " + e.toString());
            }
        }

        return ret;
    }

    /**
     * Finds the first entry whose type matches "mi", ignoring case. On a match it returns true and
     * overwrites the static Xiaomi id and key, so it must run before getXMPushId and getXMPushKey.
     * A null list returns false and leaves the statics unchanged.
     */
    public boolean isSupportXMPush() {
        boolean ret = false;
        if (accessInfos != null) {
            for (int i = 0; i < accessInfos.size(); i++) {

                if (xiaomiChannel.equalsIgnoreCase(accessInfos.get(i).type)) {
                    ret = true;
                    xmAppId = accessInfos.get(i).accessid;
                    xmAppKey = accessInfos.get(i).accesskey;
                    break;
                }
            }
            PushUtils.logDebug(TAG, "isSupportXMPush :" + ret);
        } else {
            PushUtils.logDebug(TAG, "isSupportXMPush accessInfos is null");
        }
        return ret;
    }

    /**
     * Same scan for "gt"; a match fills getuiAppId and getuiAppKey, which checkGetuiConfig
     * compares against.
     */
    public boolean isSupportGTPush() {
        boolean ret = false;
        if (accessInfos != null) {
            for (int i = 0; i < accessInfos.size(); i++) {

                if (getuiChannel.equalsIgnoreCase(accessInfos.get(i).type)) {
                    ret = true;
                    getuiAppId = accessInfos.get(i).accessid;
                    getuiAppKey = accessInfos.get(i).accesskey;
                    break;
                }
            }
            PushUtils.logDebug(TAG, "isSupportGTPush :" + ret);
        } else {
            PushUtils.logDebug(TAG, "isSupportGTPush accessInfos is null");
        }
        return ret;
    }

    /**
     * Reads PUSH_APPID, PUSH_APPSECRET and PUSH_APPKEY from the app's manifest meta-data and only
     * logs. It logs one error when any value is empty, or another when the id or key differ from
     * what isSupportGTPush copied. The secret is checked only for presence. A null context or
     * missing meta-data does nothing, and exceptions from the package lookup are logged.
     */
    public void checkGetuiConfig(Context context) {
        try {
            if (context != null) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo && null != appInfo.metaData) {
                    String appID = appInfo.metaData.getString("PUSH_APPID");
                    String appSecret = appInfo.metaData.getString("PUSH_APPSECRET");
                    String appKey = appInfo.metaData.getString("PUSH_APPKEY");
                    if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                        Log.e("PushUtils", "error: getui PUSH_APPID or PUSH_APPKEY or PUSH_APPSECRET in AndroidMinifest.xml is empty ,can't use getui push, please contact wpush developer!");
                    } else {
                        if (!appID.equals(getuiAppId) || !appKey.equals(getuiAppKey)) {
                            Log.e("PushUtils", "error: getui PUSH_APPID or PUSH_APPKEY in AndroidMinifest.xml is not correct , please contact wpush developer!");
                        }
                    }
                }

            }
        } catch (Exception e) {
            PushUtils.logError(TAG, "check getui config exception: " + e.toString());
        }

    }

    /**
     * Uses the appId field, which is null unless saveAppId ran on this instance.
     */
    public VersionInfo buildVersionInfo() {
        VersionInfo ret = new VersionInfo();
        ret.version = protocolVersion;
        ret.appid = appId;
        return ret;
    }

    /**
     * 创建Information对象
     */
    public DeviceInfo buildDeviceInfo(Context context) {
        // Passes the in-memory app id and push name, not the stored ones.
        return PushUtils.buildDeviceInfo(context, this.appId, this.pushName);
    }


    /**
     * Builds device info the same way as buildDeviceInfo and wraps it with the protocol version
     * and app id.
     */
    public DeviceIDParameter buildDeviceIdParameter(Context context) {
        return new DeviceIDParameter(protocolVersion, appId, PushUtils.buildDeviceInfo(context, appId, pushName));
    }

    /**
     * allowRead is whatever PushUtils.hasAllPermissions reports when this is built. The device id
     * comes from the field, not getDeviceId, so it is null when only the stored copy exists.
     */
    public TokenParameter buildTokenParameter(Context context) {
        boolean allowRead = PushUtils.hasAllPermissions(context);
        return new TokenParameter(new DeviceIDInfo(protocolVersion, appId, deviceId), PushUtils.buildDeviceInfo(context, appId, pushName), token, bindToken, allowRead);
    }


    /**
     * Sends the head of the user id queue, or the last recorded id when the queue is empty,
     * without removing it.
     */
    public UserIDParameter buildUserIdParameter() {
        return new UserIDParameter(new DeviceIDInfo(protocolVersion, appId, deviceId), getCurrentUserId());
    }

    /**
     * Same for the alias; getCurrentAlias also records the head in mAlias.
     */
    public AliasParamter buildAliasParameter() {
        return new AliasParamter(new DeviceIDInfo(protocolVersion, appId, deviceId), getCurrentAlias());
    }

    /**
     * Unlike the other builders, this reads app id, device id and push name through their
     * context-aware getters, so stored values fill in for empty fields. The operate code is "1"
     * for ARRIVE and "2" for any other type.
     */
    public ArriveReportParameter buildArriveReportParameter(String msgid, ArriveReportParameter.OperateType operate, String data, Context context) {
        return new ArriveReportParameter(new DeviceIDInfo(protocolVersion, getAppId(context), getDeviceId(context)), getCurrentUserId(), String.valueOf(PushSettings.getCurrentTimeString()), getPushName(context), PushUtils.getAppVersion(context), msgid, String.valueOf(operate == ArriveReportParameter.OperateType.ARRIVE ? 1 : 2), data);
    }

    /**
     * Uses the fields directly, as the token builder does, plus the app version from PushUtils.
     */
    public AliveReportParameter buildAliveReportParameter(Context context) {
        return new AliveReportParameter(new DeviceIDInfo(protocolVersion, appId, deviceId), getCurrentUserId(), String.valueOf(PushSettings.getCurrentTimeString()), pushName, PushUtils.getAppVersion(context));
    }

    /**
     * Tags the message with the current user id: the queue head or the last recorded id.
     */
    public UnCallBackMessage buildUnCallBackMessage(Push.PushMessage pushMessage, boolean isFinished, String retCode, String publishChannel) {
        return new UnCallBackMessage(pushMessage, getCurrentUserId(), isFinished, retCode, publishChannel);
    }

    public DeviceResponseInfo buildDeviceResponseInfo(int retCode, String errMsg, String deviceid, boolean isPrivately, ArrayList<DeviceResponseInfo.AccessInfo> accessInfos) {
        return new DeviceResponseInfo(retCode, errMsg, deviceid, isPrivately, accessInfos);

    }

    /**
     * Stores the bind time in offset-adjusted seconds. It is static, so it needs no instance.
     */
    public static void saveLastBinderTokenTime(Context context) {
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putLong(bindTokenTimePrefKey, getCurrentTimeSeconds());
            editor.commit();
        } catch (Exception e) {

            PushUtils.logError(TAG, "setLastBinderTokenTime error: " + e.toString());
        }
    }

    /**
     * Returns 0 when nothing is stored, after clearLastBinderTokenTime, or when the read fails, so
     * 0 means no recorded bind.
     */
    public static long getLastBinderTokenTime(Context context) {
        long ret = 0;
        try {
            ret = PushUtils.getSharedPrefs(context).getLong(bindTokenTimePrefKey, 0);
        } catch (Exception e) {
            PushUtils.logError(TAG, "getLastBinderTokenTime error: " + e.toString());
        }
        return ret;
    }

    /**
     * Writes 0 rather than removing the key; getLastBinderTokenTime reads both cases as 0.
     */
    public static void clearLastBinderTokenTime(Context context) {
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putLong(bindTokenTimePrefKey, 0);
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "clearLastBinderTokenTime error: " + e.toString());
        }
    }

    /**
     * Persists the current alias (queue head, or last recorded) with its save time in seconds. A
     * null alias is not saved; an alias equal to emptyAlias is written unencrypted, and any other
     * alias is encrypted with PushUtils.wpushKey.
     */
    public void saveAlias(Context context) {
        if (context == null) {
            PushUtils.logError(TAG, "saveAlias context is null");
            return;
        }
        this.mAlias = getCurrentAlias();
        if (this.mAlias == null) {
            PushUtils.logError(TAG, "saveAlias alias is empty,not save");
            return;
        }
        try {
            //加密
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putString(aliasPrefKey, this.mAlias.equals(emptyAlias) ? this.mAlias : AesCrypto.encrypt(PushUtils.wpushKey, this.mAlias));
            editor.putLong(aliasTimePrefKey, PushSettings.getCurrentTimeSeconds());
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "saveAlias error:" + e.toString());
        }
    }

    /**
     * Returns emptyAlias for a null context or a missing key, and decrypts a stored non-empty
     * value. If decryption throws, the encrypted text already read from preferences is returned.
     */
    public String getSavedAlias(Context context) {
        String ret = emptyAlias;

        if (context == null) {
            PushUtils.logError(TAG, "getSavedAlias context is null");
            return ret;
        }

        try {

            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getString(aliasPrefKey, emptyAlias);
            //解密
            if (!TextUtils.isEmpty(ret)) {
                ret = AesCrypto.decrypt(PushUtils.wpushKey, ret);
            }
        } catch (Exception e) {
            PushUtils.logError(TAG, "getSavedAlias error: " + e.toString());
        }
        return ret;
    }

    /**
     * Time in seconds written by saveAlias; 0 when absent, on a null context or on error.
     */
    public long getSavedAliasTime(Context context) {
        long ret = 0;
        if (context == null) {
            PushUtils.logError(TAG, "getSavedAliaTime context is null");
            return ret;
        }

        try {
            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getLong(aliasTimePrefKey, 0);

        } catch (Exception e) {
            PushUtils.logError(TAG, "getSavedAliaTime error: " + e.toString());
        }
        return ret;
    }

    /**
     * clearStoredAlias removes this flag, after which getSendAliasSuccess reads false.
     */
    public void saveSendAliasSuccess(boolean success, Context context) {

        if (context == null) {
            PushUtils.logError(TAG, "saveSendAliasSuccess context is null");
            return;
        }

        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putBoolean(aliasSuccessPrefKey, success);
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "saveSendAliasSuccess error:" + e.toString());
        }
    }

    public boolean getSendAliasSuccess(Context context) {
        boolean ret = false;

        if (context == null) {
            PushUtils.logError(TAG, "getSendAliasSucess context is null");
            return ret;
        }

        try {
            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getBoolean(aliasSuccessPrefKey, false);

        } catch (Exception e) {
            PushUtils.logError(TAG, "getSendAliasSuccess error:" + e.toString());
        }
        return ret;
    }

    /**
     * Works like saveAlias but writes the user id as plain text, even when it is empty; only null
     * is skipped.
     */
    public void saveUserId(Context context) {

        if (context == null) {
            PushUtils.logError(TAG, "saveUserId context is null");
            return;
        }
        this.userId = getCurrentUserId();
        if (this.userId == null) {
            PushUtils.logError(TAG, "saveUserId userid is empty,not save");
            return;
        }
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putString(userIdPrefKey, this.userId);
            editor.putLong(userIdTimePrefKey, PushSettings.getCurrentTimeSeconds());
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "saveUserId error:" + e.toString());
        }
    }

    /**
     * Removes the id, its time and its success flag in one commit, so later reads return
     * emptyUserId, 0 and false.
     */
    public void clearStoredUserId(Context context) {
        if (context == null) {
            PushUtils.logError(TAG, "clearStoredUserId context is null");
            return;
        }
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();

            editor.remove(userIdPrefKey);
            editor.remove(userIdTimePrefKey);
            editor.remove(userIdSuccessPrefKey);

            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "clearStoredUserId error:" + e.toString());
        }
    }

    /**
     * Same three-key removal for the alias; getSavedAlias then returns emptyAlias.
     */
    public void clearStoredAlias(Context context) {
        if (context == null) {
            PushUtils.logError(TAG, "clearStoredAlias context is null");
            return;
        }

        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();

            editor.remove(aliasPrefKey);
            editor.remove(aliasTimePrefKey);
            editor.remove(aliasSuccessPrefKey);

            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "clearStoredAlias error:" + e.toString());
        }
    }

    /**
     * The stored value is plain text, so unlike getSavedAlias there is no decryption step.
     */
    public String getSavedUserId(Context context) {
        String ret = emptyUserId;

        if (context == null) {
            PushUtils.logError(TAG, "getSavedUserId context is null");
            return ret;
        }

        try {

            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getString(userIdPrefKey, emptyUserId);
        } catch (Exception e) {
            PushUtils.logError(TAG, "getSavedUserId error:" + e.toString());
        }
        return ret;
    }

    /**
     * 0 when absent, on a null context or on error.
     */
    public long getSavedUserIdTime(Context context) {
        long ret = 0;

        if (context == null) {
            PushUtils.logError(TAG, "getSavedUserIdTime context is null");
            return ret;
        }

        try {
            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getLong(userIdTimePrefKey, 0);
        } catch (Exception e) {
            PushUtils.logError(TAG, "getSavedUserId error:" + e.toString());
        }
        return ret;
    }

    /**
     * Read back by getSendUserIdSuccess, which returns false until this has stored true.
     */
    public void saveSendUserIdSuccess(boolean success, Context context) {
        if (context == null) {
            PushUtils.logError(TAG, "saveSendUserIdSuccess context is null");
            return;
        }
        try {
            SharedPreferences.Editor editor = PushUtils.getSharedPrefs(context).edit();
            editor.putBoolean(userIdSuccessPrefKey, success);
            editor.commit();
        } catch (Exception e) {
            PushUtils.logError(TAG, "saveSendUserIdSuccess error:" + e.toString());
        }
    }

    public boolean getSendUserIdSuccess(Context context) {
        boolean ret = false;
        if (context == null) {
            PushUtils.logError(TAG, "getSendUserIdSuccess context is null");
            return ret;
        }
        try {
            SharedPreferences shared = PushUtils.getSharedPrefs(context);
            ret = shared.getBoolean(userIdSuccessPrefKey, false);

        } catch (Exception e) {
            PushUtils.logError(TAG, "getSendUserIdSuccess error:" + e.toString());
        }
        return ret;
    }

    /**
     * Subtracts the default time zone's raw offset from epoch milliseconds, then truncates to
     * seconds. Example: 1,700,000,000,000 ms in a zone with raw offset +28,800,000 ms gives
     * 1,699,971,200. The raw offset ignores daylight saving.
     */
    private static String getCurrentTimeString() {
        long millis = Calendar.getInstance().getTimeInMillis() - TimeZone.getDefault().getRawOffset();
        long seconds = millis / 1000;
        return String.valueOf(seconds);
    }

    /**
     * Same calculation returned as a long. Callers of getCurrentTimeString parse it back with
     * Long.valueOf and get the same number.
     */
    public static long getCurrentTimeSeconds() {
        long millis = Calendar.getInstance().getTimeInMillis() - TimeZone.getDefault().getRawOffset();
        return millis / 1000;
    }
}
