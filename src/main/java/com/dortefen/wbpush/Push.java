/*
 * Runs an app's push registration as a process-wide singleton. registerPush stores the app
 * credentials, then either restores a cached device ID or posts for a new one. With that ID it
 * registers the MiPush and Getui channels and starts a periodic alive report. Tokens passed to
 * onTokenArrive are bound to the server when new or stale, and the pushStatus field then lets
 * queued user IDs and aliases be bound, holding them back until a token is bound. Arriving
 * messages are reported, deduplicated and handed to listeners, or stored when none is registered.
 * Requests other app instances may also send are guarded by named points in KeyValueStore.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.dortefen.wbpush.db.MessageStore;
import com.dortefen.wbpush.utils.JsonUtils;
import com.dortefen.wbpush.utils.KeyValueStore;
import com.android.volley.VolleyError;
import com.dortefen.wbpush.http.HttpClientManager;
import com.dortefen.wbpush.parameter.PushSettings;
import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.MessageReponseInfo;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.receiver.GeTuiIntentService;
import com.dortefen.wbpush.receiver.PushCallbacks;
import com.dortefen.wbpush.receiver.PushErrorCodes;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance. It also acts as the PushCallbacks.MessageListener, so
 * arrivals and report requests come in through onMessageArrive and onReportMessage.
 */
public class Push implements PushCallbacks.MessageListener {

    private static String TAG = Push.class.getSimpleName();
    /**
     * Static list shared by every caller. It is replaced with a fresh list when the instance is
     * created, and the main-thread runnable in onMessageArrive reads it when it runs, not when the
     * message arrived.
     */
    private static ArrayList<MessageListener> messageListeners;
    private static Push instance;
    /**
     * When true, each request method logs its JSON and returns without posting, and
     * requestDeviceId instead builds a local device response and carries on as a success would.
     */
    private static boolean DEBUG = false;
    /**
     * Set by registerPush to whether the current process is the push process; binderUserID and
     * binderAlias do nothing while it is false.
     */
    private static boolean initialized = false;
    private final Object lock = new Object();
    /**
     * Application context taken in registerPush; it is null before that call and after
     * unregisterPush, which reportAlive and binderAlias check for.
     */
    private Context mContext;
    private Timer aliveTimer;
    private TimerTask aliveTimerTask;
    /**
     * Binding state: UNREGISTER until a token is handled, REQUESTBINDER when a user ID was asked
     * for before that, REGISTER once the token step succeeds or is skipped, and BINDER after a
     * user ID is bound.
     */
    private PushStatus pushStatus = PushStatus.UNREGISTER;
    private PushErrorListener errorListener;
    /**
     * Bound to the main looper so error, message and click callbacks reach listeners on the UI
     * thread, whatever thread the network or SDK callback ran on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationClickedListener notificationClickedListener;
    private NotificationMessageClickedListener notificationMessageClickedListener;
    @Deprecated
    private DeviceIDAvalibleListener deviceIdAvalibleListener;
    private DeviceIDAvailableListener deviceIdAvailableListener;
    /**
     * Counts onTokenArrive calls since the last registerPush; the value 1 marks the first token,
     * which triggers the ERROR_TOKEN notification in bindToken and onTokenArrive.
     */
    private int tokenCount = 0;

    private Push() {
        messageListeners = new ArrayList<MessageListener>();
    }

    /**
     * Creates the instance and a fresh listener list on the first call only; every later call
     * returns the same object, and the method lock keeps two threads from both creating one.
     */
    public static synchronized Push getInstance() {
        if (instance == null) {
            instance = new Push();
            messageListeners = new ArrayList<MessageListener>();
        }

        return instance;
    }

    /**
     * <p>注册消息监听器</p>
     */
    public synchronized void registerMessageListener(
            MessageListener messageListener) {
        if (messageListeners != null) {
            for (int i = 0; i < messageListeners.size(); i++) {
                // Compared by identity, so registering the same object twice adds it once, while
                // two distinct but equal listeners are both kept.
                if (messageListeners.get(i) == messageListener) {
                    return;
                }
            }

            messageListeners.add(messageListener);
        }
    }

    /**
     * <p>注销消息监听器</p>
     */
    public synchronized void unregisterMessageListener(
            MessageListener messageListener) {
        if (messageListeners != null) {
            for (int i = 0; i < messageListeners.size(); i++) {
                if (messageListeners.get(i) == messageListener) {
                    messageListeners.remove(i);
                }
            }
        }
    }

    /**
     * <p>调试模式</p>
     * <p>DEBUG 为true时，代表debug模式</p>
     * <p>DEBUG 为false时，代表release模式</p>
     */
    public void enableDebug(Context context, boolean enabled) {
        // The flag is stored in PushUtils for the whole process; the MiPush SDK logger is changed
        // only on a MIUI ROM.
        PushUtils.DEBUG = enabled;
        if (PushUtils.isMiuiRom()) {
            if (enabled) {
                // Sends MiPush SDK log lines into PushUtils.logDebug under this class's tag while
                // debugging is on.
                Logger.setLogger(context, new LoggerInterface() {
                    @Override
                    public void setTag(String tag) {

                    }

                    @Override
                    public void log(String s, Throwable throwable) {
                        PushUtils.logDebug(TAG, s + throwable.toString());
                    }

                    @Override
                    public void log(String s) {
                        PushUtils.logDebug(TAG, "mi debug" + s);
                    }
                });
            } else {
                // Passing null detaches the logger set above, so SDK output stops when debugging
                // is turned off.
                Logger.setLogger(context, null);
            }
        }
    }


    public void setRelease(boolean isRelease) {
        // Stored in PushUtils and read back by isRelease; the flag is held in PushUtils, not in
        // this object, so it applies to every instance.
        PushUtils.useProductionUrls = isRelease;
    }

    public boolean isRelease() {
        return PushUtils.useProductionUrls;
    }

    public void enableNotificationClickedJump(boolean enabled) {
        PushUtils.isPushEnabled = enabled;
    }

    public void enableNotificationMessageClicked(boolean enabled) {
        PushUtils.isPushEnabled = enabled;
    }

    public void setErrorListener(PushErrorListener listener) {
        this.errorListener = listener;
    }

    public void setNotificationClickedListener(NotificationClickedListener listener) {
        this.notificationClickedListener = listener;
    }

    public void setNotificationMessageClickedListener(NotificationMessageClickedListener listener) {
        this.notificationMessageClickedListener = listener;
    }

    @Deprecated
    public void setDeviceIDAvalibleListener(DeviceIDAvalibleListener listener) {
        // The deprecated listener is still called beside the new one each time a device ID becomes
        // available, so either setter works.
        this.deviceIdAvalibleListener = listener;
    }

    public void setDeviceIDAvailableListener(DeviceIDAvailableListener listener) {
        this.deviceIdAvailableListener = listener;
    }

    /**
     * <p>注册推送,申请deviceID</p>
     * <p>获取deviceID后,注册MI PUSH SDK和Getui SDK渠道</p>
     */
    public void registerPush(Context context, String appid, String appkey, String pushName) {
        PushUtils.logDebug(TAG, "registerPush");

        // With no context nothing is stored and the call ends after logging, leaving initialized
        // and mContext unchanged.
        if (context == null) {
            PushUtils.logError(TAG, "wpush初始化失败，context不能为空");
            return;
        }

        try {
            mContext = context.getApplicationContext();
            // Only the push process goes on; in any other process the method returns here with
            // mContext set but initialized false, so later bind calls are ignored.
            initialized = PushUtils.isPushProcess(mContext);

            if (!initialized) {
                return;
            }
            PushUtils.readConfig(mContext);

            // An empty appid is reported to the error listener, but registration still continues
            // with the empty value.
            if (TextUtils.isEmpty(appid)) {
                PushUtils.logError(TAG, "reportMessage appid is empty");
                notifyError(PushErrorCodes.ERROR_APPID_EMPTY,
                        PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_APPID_EMPTY));
            }
            PushUtils.logDebug(TAG, "registerPush begin");
            PushUtils.hasAllPermissions(mContext);

            // App ID, key and name are persisted before any request, since the device-ID, token
            // and report posts read the app key back from PushSettings.
            PushSettings.getInstance().saveAppId(appid, mContext);
            PushSettings.getInstance().saveAppKey(appkey, mContext);

            PushSettings.getInstance().savePushName(pushName, mContext);
            // Reset so the first token after this registration counts as 1.
            tokenCount = 0;
            try {
                // PushRegistrar is set up before any path below can reach PushRegistrar.done.
                PushRegistrar.init(this, mContext);
                // A stored device ID with a matching stored response means no request is needed;
                // the cached data is applied and the alive timer started.
                if (hasDeviceId(appid)) {
                    PushUtils.logDebug(TAG, "registerPush there is appid in database");
                    loadDeviceIdFromCache();
                    startAliveTimer();
                } else {
                    // The point works as a marker shared between instances: if none is active,
                    // this instance takes it and asks for the ID, and the request callbacks clear
                    // it again.
                    if (!KeyValueStore.getInstance(mContext).isPointActive("get_device_id_point", 300L)) {
                        KeyValueStore.getInstance(mContext).setPoint("get_device_id_point", true);
                        requestDeviceId();
                    } else {
                        // another instance is requesting the device id; wait for it
                        KeyValueStore.getInstance(mContext).waitForPoint("get_device_id_point", PushSettings.deviceIdPrefKey, new KeyValueStore.StoreCallback() {
                            @Override
                            public void onAvailable(Object obj) {
                                PushUtils.logDebug(TAG, "AvalibleListner onAvalible ");
                                try {
                                    loadDeviceIdFromCache();
                                    startAliveTimer();
                                } catch (Exception e) {
                                    PushUtils.logError(TAG, e.toString());
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                PushUtils.logError(TAG, "init error: " + e.toString());
            }
        } catch (Exception e) {
            PushUtils.logError(TAG, "registerPush error: " + e.toString());
        }
        PushUtils.logDebug(TAG, "registerPush end");
    }

    /**
     * <p>注销推送</p>
     */
    public synchronized void unregisterPush(Context context) {
        // Only the error, notification-click and deprecated device-ID listeners are cleared here,
        // together with the message listeners.
        setErrorListener(null);
        setNotificationClickedListener(null);
        setDeviceIDAvalibleListener(null);
        if (messageListeners != null) {
            messageListeners.clear();
        }
        // With the context gone, reportAlive returns at once and binderAlias refuses new aliases
        // until registerPush runs again.
        mContext = null;
        // Back to UNREGISTER, so a later binderUserID is deferred again until a token is handled.
        pushStatus = PushStatus.UNREGISTER;

        PushRegistrar.release();
        PushUtils.logDebug(TAG, "unregisterPush");
    }

    /**
     * <p>绑定userID</p>
     * <p>未注册时延迟绑定</p>
     */
    public synchronized void binderUserID(String userID) {
        if (initialized) {
            PushUtils.logDebug(TAG, "binderUserID mPushStatus:" + pushStatus + " userID:" + userID);
            // The ID is always queued first; bindUserId reads from that queue, so a deferred ID is
            // still there when binding later runs.
            PushSettings.getInstance().addUserIdToQueue(userID);
            // A token is already handled, so the queue is processed now.
            if (pushStatus == PushStatus.REGISTER || pushStatus == PushStatus.BINDER) {
                bindUserId();
            } else if (pushStatus == PushStatus.UNREGISTER) {
                // No token yet: the request is recorded in the status, and bindToken or
                // onTokenArrive later move it to REGISTER and call bindUserId.
                pushStatus = PushStatus.REQUESTBINDER;
                PushUtils.logDebug(TAG, "binderUserID delay bind userID");
            } else if (pushStatus == PushStatus.REQUESTBINDER) {
                PushUtils.logDebug(TAG, "binderUserID is request bind");
            } else {
                PushUtils.logError(TAG, "binderUserID error status:" + pushStatus);
            }
        }
    }

    /**
     * <p>上报用户点击</p>
     */
    public void reportPushMessageClicked(String messageID) {
        PushUtils.logDebug(TAG, "reportPushMessageClicked messageID:" + messageID);
        // An empty ID is reported as ERROR_MESSAGE_ID_EMPTY and nothing is sent.
        if (TextUtils.isEmpty(messageID)) {
            notifyError(PushErrorCodes.ERROR_MESSAGE_ID_EMPTY,
                    PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_MESSAGE_ID_EMPTY));
        } else {
            // The report is tagged with the channel stored for this message in history when there
            // is one; otherwise it uses the current push channel, which onMessageArrive sets to
            // the type of the last delivered message.
            HistoryMessage historyMessage = PushSettings.getInstance().getHistoryMessage(messageID, mContext);
            String customerStr = PushSettings.getInstance().getPushChannel();
            if (historyMessage != null && !TextUtils.isEmpty(historyMessage.customer)) {
                customerStr = historyMessage.customer;
            }
            reportMessageOperate(messageID, ArriveReportParameter.OperateType.CLICK, customerStr, mContext);
        }
    }

    /**
     * <p>绑定alias</p>
     * <p>绑定新的接收人的别名信息</p>
     */
    public synchronized void binderAlias(String alias) {
        if (initialized) {
            // A null alias, or a null context after unregisterPush, stops here before anything is
            // queued.
            if (alias == null || mContext == null) {
                PushUtils.logError(TAG, "binderAlias error alias is null");
                return;
            }
            PushUtils.logDebug(TAG, "binderAlias mPushStatus:" + pushStatus + " alias:" + alias);
            PushSettings.getInstance().addAliasToQueue(alias);
            if (pushStatus == PushStatus.REGISTER || pushStatus == PushStatus.BINDER) {
                bindAlias();
            } else if (pushStatus == PushStatus.UNREGISTER || pushStatus == PushStatus.REQUESTBINDER) {
                PushSettings.getInstance().setReportEnabled(true);
                PushUtils.logDebug(TAG, "binderAlias delay bind alias");
            } else {
                PushUtils.logError(TAG, "binderAlias error status:" + pushStatus);
            }
        }
    }

    /**
     * <p>上报到达，点击事件</p>
     */
    private void reportMessageOperate(String messageID, ArriveReportParameter.OperateType operateType, String customer, Context context) {
        // An empty message ID is ignored without an error.
        if (!TextUtils.isEmpty(messageID)) {
            ArriveReportParameter parameter = PushSettings.getInstance().buildArriveReportParameter(messageID, operateType, customer, context);

            // Without an app ID or device ID the server cannot place the report, so it is saved to
            // MessageStore and ERROR_APPID_EMPTY is raised instead of posting.
            if (TextUtils.isEmpty(parameter.appid) || TextUtils.isEmpty(parameter.devid)) {
                PushUtils.logError(TAG, "reportMessage appid is empty,save it to db");
                MessageStore.getInstance(mContext).saveArriveReport(parameter);
                notifyError(PushErrorCodes.ERROR_APPID_EMPTY, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_APPID_EMPTY));
                return;
            }

            JSONObject jsonObject = JsonUtils.toJson(parameter);
            if (jsonObject != null) {
                PushUtils.logDebug(TAG, "reportMessage reportMessage:" + jsonObject.toString());

                if (DEBUG) {
                    return;
                }
                // Posts with the authorization header and the stored app key; a network failure
                // becomes ERROR_NETWORK, a non-zero msgCode is passed to the error listener, and a
                // success stores nothing.
                HttpClientManager.post(context, PushUtils.msgReportUrl,
                        new HttpClientManager.ResponseListener() {
                            @Override
                            public void onError(VolleyError postError) {
                                PushUtils.logDebug(TAG, "reportMessage postAsyn fail:" + postError.toString());
                                notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                            }

                            @Override
                            public synchronized void onSuccess(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    PushUtils.logDebug(TAG, "reportMessage postAsyn success:" + jsonObject.toString());
                                    MessageReponseInfo responseInfo = JsonUtils.fromJson(jsonObject, MessageReponseInfo.class);
                                    if (responseInfo != null) {
                                        if (responseInfo.msgCode != 0) {
                                            notifyError(responseInfo.msgCode, responseInfo.msgdesc);
                                        }
                                    } else {
                                        PushUtils.logError(TAG, "report message responseInfo is null");
                                    }
                                }
                            }
                        }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(context));

            }
        }
    }

    /**
     * <p>定时上报健康数据</p>
     */
    private synchronized void reportAlive() {
        // Synchronized because it runs both from the alive timer thread and from the device-ID
        // paths.
        if (mContext == null) {
            return;
        }
        // The fresh record is used both as the query key for earlier stored alive reports and as
        // the report to send.
        AliveReportParameter aliveReportParameter = PushSettings.getInstance().buildAliveReportParameter(mContext);

        int count = MessageStore.getInstance(mContext).countAliveReports(aliveReportParameter);
        ArrayList<AliveReportParameter> aliveReportParameterArrayList = MessageStore.getInstance(mContext).queryAliveReports(aliveReportParameter);

        if (DEBUG) {
            if (count != 0) {
                String debugStr = JsonUtils.toJson(aliveReportParameterArrayList.get(0)).toString();
                PushUtils.logDebug(TAG, "reportAliveMessage db AliveReportParameter:" + debugStr);
            }
        } else {
            // Throttle: the report is skipped while the stored record is newer than twoHourSeconds
            // and the gap is under one day. Example: stored time 1000 and now 1600 give a gap of
            // 600, and 600/60/60/24 is 0, so it skips if 1000 plus twoHourSeconds is above 1600.
            // Integer division truncates, so a clock moved back by less than a day also skips.
            if (count > 0 && aliveReportParameterArrayList != null) {
                // Both time strings are parsed as int; a non-numeric value throws
                // NumberFormatException to the caller, which the timer task catches.
                long lastHealthTime = Integer.parseInt(aliveReportParameterArrayList.get(0).time);
                long currentHealthTime = Integer.parseInt(aliveReportParameter.time);
                if (lastHealthTime + PushSettings.twoHourSeconds > currentHealthTime
                        && ((currentHealthTime - lastHealthTime) / 60 / 60 / 24 == 0)) {
                    PushUtils.logDebug(TAG, "reportAliveMessage is not time");
                    return;
                }

            }
        }
        // Another instance holding the report point means its report is in flight, so this one
        // sends nothing this round.
        if (KeyValueStore.getInstance(mContext) != null && KeyValueStore.getInstance(mContext).isPointActive("report_alive_point", 300L)) {
            PushUtils.logDebug(TAG, "other instance is report alive message");
        } else {
            if (KeyValueStore.getInstance(mContext) != null) {
                KeyValueStore.getInstance(mContext).setPoint("report_alive_point", true);
            }
            // The record is stored before the post and deleted only on msgCode 0, so a failed
            // report stays in the store and is found by the throttle check on the next run.
            MessageStore.getInstance(mContext).insertAliveReport(aliveReportParameter);

            JSONObject jsonObject = JsonUtils.toJson(aliveReportParameter);
            if (jsonObject != null) {
                PushUtils.logDebug(TAG, "reportAliveMessage AliveReportParameter:" + jsonObject.toString());

                if (DEBUG) {
                    return;
                }
                HttpClientManager.post(mContext, PushUtils.liveReportUrl,
                        new HttpClientManager.ResponseListener() {
                            @Override
                            public void onError(VolleyError postError) {
                                PushUtils.logDebug(TAG, "reportAliveMessage postAsyn fail:" + postError.toString());
                                notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                                // Clearing the point after a network failure lets the next timer
                                // run, or another instance, try again.
                                if (KeyValueStore.getInstance(mContext) != null) {
                                    KeyValueStore.getInstance(mContext).setPoint("report_alive_point", false);
                                }
                            }

                            @Override
                            public synchronized void onSuccess(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    PushUtils.logDebug(TAG, "reportAliveMessage postAsyn success:" + jsonObject.toString());
                                    MessageReponseInfo responseInfo = JsonUtils.fromJson(jsonObject, MessageReponseInfo.class);
                                    if (responseInfo != null) {
                                        if (responseInfo.msgCode == 0) {
                                            MessageStore.getInstance(mContext).deleteAliveReport(aliveReportParameter);
                                        } else {
                                            notifyError(responseInfo.msgCode, responseInfo.msgdesc);
                                        }
                                        // The point is released after any parsed response, whether
                                        // the server accepted the report or returned an error
                                        // code.
                                        if (KeyValueStore.getInstance(mContext) != null) {
                                            KeyValueStore.getInstance(mContext).setPoint("report_alive_point", false);
                                        }
                                    } else {
                                        PushUtils.logError(TAG, "report aliveMessage responseInfo is null");
                                    }
                                }
                            }
                        }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(mContext));
            }
        }
    }

    /**
     * Both values are captured for the posted runnable; the listener is read when the runnable
     * runs, so it goes to whichever listener is set at that moment.
     */
    private void notifyError(final int errorCode, final String errorString) {
        PushUtils.logDebug(TAG, "notifyErrorInfo errorCode:" + errorCode + " errorString:" + errorString);
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.onError(errorCode, errorString);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread; the message-object listener is called before the ID-only one, and
     * each only if set.
     */
    private void notifyNotificationClicked(final PushMessage message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (notificationMessageClickedListener != null) {
                    notificationMessageClickedListener.onNotificationClicked(message);
                }
                if (notificationClickedListener != null) {
                    notificationClickedListener.onNotificationClicked(message.messageID);
                }
            }
        });
    }

    /**
     * Asks the server for a device ID, stores the answer in PushSettings and MessageStore, then
     * registers the push channels, tells the device-ID listeners and starts alive reporting.
     */
    private void requestDeviceId() {
        JSONObject jsonObject = JsonUtils.toJson(PushSettings.getInstance().buildDeviceIdParameter(mContext));

        if (jsonObject != null) {
            PushUtils.logDebug(TAG, "getDeviceID DeviceIDParameter:" + jsonObject.toString());

            if (DEBUG) {
                // Debug path: stores a fixed device ID and a response listing both channels with
                // keys from PushSettings, with user-ID binding turned off, then clears the point
                // as a real reply would.
                PushSettings.getInstance().saveDeviceId("1111111", mContext);
                PushSettings.getInstance().setEnableBinderUserId(false);

                ArrayList<DeviceResponseInfo.AccessInfo> accessInfoList = new ArrayList<DeviceResponseInfo.AccessInfo>();
                accessInfoList.add(new DeviceResponseInfo.AccessInfo("mi", PushSettings.xmAppKey, PushSettings.xmAppId));
                accessInfoList.add(new DeviceResponseInfo.AccessInfo("gt", PushSettings.getuiAppKey, PushSettings.getuiAppId));


                PushSettings.getInstance().setAccessInfos(accessInfoList);
                DeviceResponseInfo tempInfo = new DeviceResponseInfo(10, "ok", PushSettings.getInstance().getDeviceId(mContext), PushSettings.getInstance().isEnableBinderUserId(), accessInfoList);

                MessageStore.getInstance(mContext).saveDeviceResponse(tempInfo);
                KeyValueStore.getInstance(mContext).setPoint("get_device_id_point", false);

                if (!hasPermission(mContext)) {
                    PushUtils.logError(TAG, "getDeviceID no permission not excute");
                    return;
                }

                // Unlike the network path, listeners are told here before the channels are
                // registered, and the alive timer is not started.
                if (deviceIdAvalibleListener != null) {
                    deviceIdAvalibleListener.onDeviceIDAvalible(tempInfo.devid);
                }
                if (deviceIdAvailableListener != null) {
                    deviceIdAvailableListener.onDeviceIDAvailable(tempInfo.devid);
                }
                PushRegistrar.done();

                reportAlive();
                registerPushChannels(mContext);

                return;
            }
            HttpClientManager.post(mContext, PushUtils.deviceIdUrl,
                    new HttpClientManager.ResponseListener() {
                        @Override
                        public void onError(VolleyError postError) {
                            PushUtils.logError(TAG, "getDeviceID postAsyn fail:" + postError.toString());
                            notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                            // The point is cleared on failure so a later registerPush, here or in
                            // another instance, can ask again.
                            KeyValueStore.getInstance(mContext).setPoint("get_device_id_point", false);
                        }

                        @Override
                        public synchronized void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                PushUtils.logDebug(TAG, "getDeviceID postAsyn success:" + jsonObject.toString());

                                DeviceResponseInfo deviceResponseInfo = JsonUtils.fromJson(jsonObject, DeviceResponseInfo.class);
                                if (deviceResponseInfo != null) {
                                    if (deviceResponseInfo.msgCode == 0) {
                                        PushUtils.logDebug(TAG, "getDeviceID postAsyn success devid:" + deviceResponseInfo.devid);

                                        // Saved user ID, alias and last token-bind time are
                                        // cleared before the new ID is stored, so later binds are
                                        // not skipped on values recorded for an earlier device ID.
                                        String saveUserId = PushSettings.getInstance().getSavedUserId(mContext);
                                        String saveAlias = PushSettings.getInstance().getSavedAlias(mContext);
                                        if (!TextUtils.isEmpty(saveUserId)) {
                                            PushSettings.getInstance().clearStoredUserId(mContext);
                                        }
                                        if (!TextUtils.isEmpty(saveAlias)) {
                                            PushSettings.getInstance().clearStoredAlias(mContext);
                                        }
                                        PushSettings.getInstance().clearLastBinderTokenTime(mContext);


                                        // The device ID, the binduser flag and the channel access
                                        // list go into PushSettings; the response also goes to
                                        // MessageStore so the next registerPush takes the cached
                                        // path through hasDeviceId.
                                        PushSettings.getInstance().saveDeviceId(deviceResponseInfo.devid, mContext);
                                        PushSettings.getInstance().setEnableBinderUserId(deviceResponseInfo.binduser);
                                        PushSettings.getInstance().setAccessInfos(deviceResponseInfo.push);

                                        MessageStore.getInstance(mContext).saveDeviceResponse(deviceResponseInfo);


                                        if (!hasPermission(mContext)) {
                                            PushUtils.logError(TAG, "getDeviceID no permission not excute");
                                            return;
                                        }

                                        // Order on success: register channels, tell both device-ID
                                        // listeners, mark PushRegistrar done, send one alive
                                        // report, then start the periodic timer.
                                        registerPushChannels(mContext);

                                        if (deviceIdAvalibleListener != null) {
                                            deviceIdAvalibleListener.onDeviceIDAvalible(deviceResponseInfo.devid);
                                        }
                                        if (deviceIdAvailableListener != null) {
                                            deviceIdAvailableListener.onDeviceIDAvailable(deviceResponseInfo.devid);
                                        }
                                        PushRegistrar.done();

                                        reportAlive();
                                        startAliveTimer();
                                    } else {
                                        PushUtils.logError(TAG, "getDeviceID deviceResponseInfo error:" + deviceResponseInfo.msgCode + deviceResponseInfo.msgdesc);
                                        // A non-zero msgCode is passed on as an error and nothing
                                        // is stored.
                                        notifyError(deviceResponseInfo.msgCode, deviceResponseInfo.msgdesc);
                                    }
                                    // Released after both accepted and rejected replies so the ID
                                    // can be requested again.
                                    KeyValueStore.getInstance(mContext).setPoint("get_device_id_point", false);
                                } else {
                                    PushUtils.logError(TAG, "get deviceID responseInfo is null");
                                }
                            }
                        }
                    }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(mContext));
        }
    }

    /**
     * Restores the state requestDeviceId would have stored, using the device ID in PushSettings
     * and the response saved under it, then registers channels, tells listeners and sends one
     * alive report; the caller starts the alive timer.
     */
    private void loadDeviceIdFromCache() {
        PushUtils.logDebug(TAG, "registerPush there is appid in catch");

        String devId = PushSettings.getInstance().getDeviceId(mContext);

        DeviceResponseInfo deviceResponseInfo = MessageStore.getInstance(mContext).queryDeviceResponse(PushSettings.getInstance().buildDeviceResponseInfo(0, "", "", false, null), devId);
        // Without a stored response nothing is restored and no listener is called, even though the
        // alive timer is still started by the caller.
        if (deviceResponseInfo == null) {
            PushUtils.logError(TAG, "getDeviceIDFromCatch deviceResponseInfo is null");
        } else {
            PushUtils.logDebug(TAG, "parameter.devid:" + deviceResponseInfo.devid + " binduser:" + deviceResponseInfo.binduser);

            for (int i = 0; i < deviceResponseInfo.push.size(); i++) {
                DeviceResponseInfo.AccessInfo accessInfo = deviceResponseInfo.push.get(i);
                PushUtils.logDebug(TAG, "registerPush " + i + " tyep:" + accessInfo.type + " accessid" + accessInfo.accessid + " accesskey:" + accessInfo.accesskey);
            }
            // Re-saving the same ID keeps PushSettings and the stored response in step before the
            // channel flags are read in registerPushChannels.
            PushSettings.getInstance().saveDeviceId(devId, mContext);
            PushSettings.getInstance().setEnableBinderUserId(deviceResponseInfo.binduser);
            PushSettings.getInstance().setAccessInfos(deviceResponseInfo.push);

            if (!hasPermission(mContext)) {
                PushUtils.logError(TAG, "registerPush no permission not excute");
                return;
            }

            registerPushChannels(mContext);

            if (deviceIdAvalibleListener != null) {
                deviceIdAvalibleListener.onDeviceIDAvalible(deviceResponseInfo.devid);
            }
            if (deviceIdAvailableListener != null) {
                deviceIdAvailableListener.onDeviceIDAvailable(deviceResponseInfo.devid);
            }
            PushRegistrar.done();

            reportAlive();
        }
    }

    /**
     * Registers each channel on its own: MiPush with the stored ID and key, and Getui after its
     * configuration check, with GeTuiIntentService set up to receive its events.
     */
    private void registerPushChannels(Context context) {
        PushUtils.logDebug(TAG, "registerPush_");

        if (PushSettings.getInstance().isSupportXMPush()) {
            MiPushClient.registerPush(context, PushSettings.getInstance().getXMPushId(), PushSettings.getInstance().getXMPushKey());
        }

        if (PushSettings.getInstance().isSupportGTPush()) {
            PushSettings.getInstance().checkGetuiConfig(context);
            PushManager.getInstance().initialize(context, null);
            PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        }
    }

    /**
     * Sends the current token set to the server once per active point, then moves the binding
     * state forward so deferred user IDs and aliases can bind.
     */
    private void bindToken() {

        // An active bind_token_point means another instance is already binding, so this call does
        // nothing.
        if (KeyValueStore.getInstance(mContext) != null &&
                KeyValueStore.getInstance(mContext).isPointActive("bind_token_point", 300L)) {
            PushUtils.logDebug(TAG, "bindToken other instance has binded Token");
        } else {
            if (KeyValueStore.getInstance(mContext) != null) {
                KeyValueStore.getInstance(mContext).setPoint("bind_token_point", true);
            }

            PushUtils.logDebug(TAG, "bindToken");

            TokenParameter tokenParameter = PushSettings.getInstance().buildTokenParameter(mContext);

            JSONObject jsonObject = JsonUtils.toJson(tokenParameter);
            if (jsonObject != null) {
                PushUtils.logDebug(TAG, "bindToken TokenParameter:" + jsonObject.toString());

                if (DEBUG) {
                    // Debug path repeats the success branch below without posting or saving the
                    // bind time.
                    if (tokenCount == 1) {
                        onError(PushErrorCodes.ERROR_TOKEN, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_TOKEN));
                    }
                    if (pushStatus == PushStatus.REQUESTBINDER) {
                        pushStatus = PushStatus.REGISTER;
                        bindUserId();
                    } else if (pushStatus != PushStatus.BINDER) {
                        pushStatus = PushStatus.REGISTER;
                    }
                    if (PushSettings.getInstance().isReportEnabled()) {
                        bindAlias();
                    }
                    return;
                }
                HttpClientManager.post(mContext, PushUtils.bindTokenUrl,
                        new HttpClientManager.ResponseListener() {
                            @Override
                            public void onError(VolleyError postError) {
                                PushUtils.logDebug(TAG, "bindToken postAsyn fail:" + postError.toString());
                                notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                                if (KeyValueStore.getInstance(mContext) != null) {
                                    KeyValueStore.getInstance(mContext).setPoint("bind_token_point", false);
                                }
                            }

                            @Override
                            public synchronized void onSuccess(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    PushUtils.logDebug(TAG, "bindToken postAsyn success:" + jsonObject.toString());
                                    MessageReponseInfo responseInfo = JsonUtils.fromJson(jsonObject, MessageReponseInfo.class);
                                    if (responseInfo != null) {
                                        if (responseInfo.msgCode == 0) {

                                            // The first token since registerPush is signalled as
                                            // ERROR_TOKEN through onError, which posts it to the
                                            // error listener.
                                            if (tokenCount == 1) {
                                                Push.this.onError(PushErrorCodes.ERROR_TOKEN, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_TOKEN));
                                            }
                                            // Recording the bind time is what lets
                                            // isTimeForBindToken skip rebinding within
                                            // twoDaySeconds.
                                            PushSettings.saveLastBinderTokenTime(mContext);

                                            // A deferred user-ID request is served now; BINDER is
                                            // kept as it is, and any other status becomes
                                            // REGISTER.
                                            if (pushStatus == PushStatus.REQUESTBINDER) {
                                                pushStatus = PushStatus.REGISTER;
                                                bindUserId();
                                            } else if (pushStatus != PushStatus.BINDER) {
                                                pushStatus = PushStatus.REGISTER;
                                            }
                                            // The report flag set by binderAlias before
                                            // registration means an alias is waiting, so it is
                                            // bound now.
                                            if (PushSettings.getInstance().isReportEnabled()) {
                                                bindAlias();
                                            }
                                        } else {
                                            notifyError(responseInfo.msgCode, responseInfo.msgdesc);
                                        }
                                        // Released after any parsed response, including error
                                        // codes.
                                        if (KeyValueStore.getInstance(mContext) != null) {
                                            KeyValueStore.getInstance(mContext).setPoint("bind_token_point", false);
                                        }
                                    } else {
                                        PushUtils.logError(TAG, "bindtoken onResponse error");
                                    }
                                }
                            }
                        }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(mContext));

            }
        }
    }

    /**
     * Binds the user ID at the head of the queue unless the same ID was already sent successfully
     * within twoDaySeconds, then moves on to the next queued ID.
     */
    private void bindUserId() {
        // The server's binduser flag from the device-ID reply decides whether user IDs may be
        // bound at all; if not, ERROR_BINDER_USERID_DISABLED is raised.
        if (!PushSettings.getInstance().isEnableBinderUserId()) {
            notifyError(PushErrorCodes.ERROR_BINDER_USERID_DISABLED,
                    PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_BINDER_USERID_DISABLED));
            return;
        }

        String userID = PushSettings.getInstance().getCurrentUserId();
        if (userID == null) {
            PushUtils.logError(TAG, "bindUserID_ error userID is null");
            return;
        }

        if (PushSettings.getInstance().getUserIdQueueSize() == 0) {
            PushUtils.logDebug(TAG, "bindUserID_ : size of UserIDQueue is 0,not bind");
            return;
        }

        String savedUserID = PushSettings.getInstance().getSavedUserId(mContext);
        boolean sendUserIDSuccess = PushSettings.getInstance().getSendUserIdSuccess(mContext);
        PushUtils.logDebug(TAG, "userID:" + userID + " savedUserID:" + savedUserID + " sendUserIDSuccess:" + sendUserIDSuccess);

        // Skip case: the queued ID matches the saved one ignoring case, the window has not passed
        // and the last send succeeded, so the ID is dropped from the queue and the status set to
        // BINDER without a request.
        if (userID.equalsIgnoreCase(savedUserID) && !isTimeForBindUserId() && sendUserIDSuccess) {
            PushUtils.logDebug(TAG, "bindUserID_,It is not time for bind userID:" + userID);
            pushStatus = PushStatus.BINDER;
            PushSettings.getInstance().exitQueueUserId(userID);

            if (PushSettings.getInstance().getUserIdQueueSize() > 0) {
                // Recursion works through the remaining queue one ID at a time; each call removes
                // one entry before recursing.
                bindUserId();
            } else {
                PushUtils.logDebug(TAG, "bindUserID_ It is not time for bind userID size of UserIDQueueSize is 0");
            }

            return;
        }
        // Another instance holding bind_userid_point is already posting a user ID, so this call
        // sends nothing.
        if (mContext != null && KeyValueStore.getInstance(mContext).isPointActive("bind_userid_point", 300L)) {
            PushUtils.logDebug(TAG, "bindUserID_ other instance has bind userid");
        } else {
            if (mContext != null) {
                KeyValueStore.getInstance(mContext).setPoint("bind_userid_point", true);
            }

            JSONObject jsonObject = JsonUtils.toJson(PushSettings.getInstance().buildUserIdParameter());

            if (jsonObject != null) {
                PushUtils.logDebug(TAG, "bindUserID_ UserIDParameter:" + jsonObject.toString());

                if (DEBUG) {
                    pushStatus = PushStatus.BINDER;
                    onError(PushErrorCodes.ERROR_BIND_USERID, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_BIND_USERID));
                    return;
                }

                // Marked unsent before the post, so a failed or lost request leaves it false and
                // the skip case above cannot match next time.
                PushSettings.getInstance().saveSendUserIdSuccess(false, mContext);

                HttpClientManager.post(mContext, PushUtils.bindUserUrl,
                        new HttpClientManager.ResponseListener() {
                            @Override
                            public void onError(VolleyError postError) {
                                PushUtils.logDebug(TAG, "bindUserID_ postAsyn fail:" + postError.toString());
                                notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                                if (mContext != null) {
                                    KeyValueStore.getInstance(mContext).setPoint("bind_userid_point", false);
                                }
                            }

                            @Override
                            public synchronized void onSuccess(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    PushUtils.logDebug(TAG, "bindUserID_ postAsyn success:" + jsonObject.toString());
                                    MessageReponseInfo responseInfo = JsonUtils.fromJson(jsonObject, MessageReponseInfo.class);
                                    if (responseInfo != null) {
                                        PushUtils.logDebug(TAG, "bindUserID_ postAsyn success responseInfo msgCode:" + responseInfo.msgCode);
                                        if (responseInfo.msgCode == 0) {

                                            // The queue head is read again at reply time; BINDER
                                            // and ERROR_BIND_USERID follow only when an ID is
                                            // still present.
                                            String currentUserIdStr = PushSettings.getInstance().getCurrentUserId();
                                            if (!TextUtils.isEmpty(currentUserIdStr)) {
                                                pushStatus = PushStatus.BINDER;
                                                Push.this.onError(PushErrorCodes.ERROR_BIND_USERID, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_BIND_USERID));
                                            }

                                            PushSettings.getInstance().saveUserId(mContext);
                                            PushSettings.getInstance().saveSendUserIdSuccess(true, mContext);
                                            // Removes the ID captured when the request was built,
                                            // which may no longer be the queue head if more IDs
                                            // were queued meanwhile.
                                            PushSettings.getInstance().exitQueueUserId(userID);

                                            if (PushSettings.getInstance().getUserIdQueueSize() >= 0) {
                                                // The recursive call returns at the queue-size check
                                                // once the queue is empty.
                                                bindUserId();
                                            } else {
                                                PushUtils.logDebug(TAG, "bindUserID_ postAsyn success size of UserIDQueueSize is 0");
                                            }
                                        } else {
                                            notifyError(responseInfo.msgCode, responseInfo.msgdesc);
                                        }
                                        if (mContext != null) {
                                            KeyValueStore.getInstance(mContext).setPoint("bind_userid_point", false);
                                        }
                                    } else {
                                        PushUtils.logError(TAG, "bindUserID responseInfo is null");
                                    }
                                }
                            }
                        }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(mContext));
            }
        }
    }

    /**
     * Binds the alias at the head of the queue unless it matches the saved alias, was sent
     * successfully and is within twoDaySeconds, then moves on to the next queued alias.
     */
    private void bindAlias() {
        if (PushSettings.getInstance().getAliasQueueSize() == 0) {
            PushUtils.logDebug(TAG, "bindAlias_ : size of AliasQueue is 0,not bind");
            return;
        }
        String currentAlias = PushSettings.getInstance().getCurrentAlias();
        String savedAlias = PushSettings.getInstance().getSavedAlias(mContext);
        boolean sendAliasSuccess = PushSettings.getInstance().getSendAliasSuccess(mContext);
        PushUtils.logDebug(TAG, "bindAlias_ alias:" + currentAlias + " savedAlias:" + savedAlias + " sendAliasSuccess:" + sendAliasSuccess);

        // Skip case: the alias is removed from the queue with no request, and the next one is
        // tried if any remain.
        if (currentAlias != null && currentAlias.equalsIgnoreCase(savedAlias)
                && !isTimeForBindAlias() && sendAliasSuccess) {
            PushUtils.logDebug(TAG, "bindAlias_,It is not time for bind alias:" + currentAlias);
            PushSettings.getInstance().exitQueueAlias(currentAlias);

            if (PushSettings.getInstance().getAliasQueueSize() > 0) {
                bindAlias();
            } else {
                PushUtils.logDebug(TAG, "bindAlias_ It is not time for bind alias size of AliasQueueSize is 0");
            }

            return;
        }
        // Another instance holding bind_alias_point is already posting, so nothing is sent this
        // time.
        if (KeyValueStore.getInstance(mContext).isPointActive("bind_alias_point", 300L)) {
            PushUtils.logDebug(TAG, "binderAlias other instance has bind alias");
        } else {
            KeyValueStore.getInstance(mContext).setPoint("bind_alias_point", true);
            JSONObject jsonObject = JsonUtils.toJson(PushSettings.getInstance().buildAliasParameter());

            if (jsonObject != null) {
                PushUtils.logDebug(TAG, "bindAlias_ AliasParamter:" + jsonObject.toString());

                if (DEBUG) {
                    onError(PushErrorCodes.ERROR_BIND_ALIAS, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_BIND_ALIAS));
                    PushSettings.getInstance().setReportEnabled(false);
                    return;
                }

                // Set to false before posting so a failed request is never taken for a completed
                // one by the skip check.
                PushSettings.getInstance().saveSendAliasSuccess(false, mContext);

                HttpClientManager.post(mContext, PushUtils.bindAliasUrl,
                        new HttpClientManager.ResponseListener() {
                            @Override
                            public void onError(VolleyError postError) {
                                PushUtils.logDebug(TAG, "bindAlias_ postAsyn fail:" + postError.toString());
                                notifyError(PushErrorCodes.ERROR_NETWORK, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_NETWORK));
                                if (KeyValueStore.getInstance(mContext) != null) {
                                    KeyValueStore.getInstance(mContext).setPoint("bind_alias_point", false);
                                }
                            }

                            @Override
                            public synchronized void onSuccess(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    PushUtils.logDebug(TAG, "bindAlias_ postAsyn success:" + jsonObject.toString());
                                    MessageReponseInfo responseInfo = JsonUtils.fromJson(jsonObject, MessageReponseInfo.class);
                                    if (responseInfo != null) {
                                        PushUtils.logDebug(TAG, "bindAlias_ postAsyn success responseInfo msgCode:" + responseInfo.msgCode);
                                        if (responseInfo.msgCode == 0) {
                                            // This currentAlias is read again at reply time and is
                                            // what gets saved and removed from the queue.
                                            String currentAlias = PushSettings.getInstance().getCurrentAlias();
                                            if (!TextUtils.isEmpty(currentAlias)) {
                                                Push.this.onError(PushErrorCodes.ERROR_BIND_ALIAS, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_BIND_ALIAS));
                                            }
                                            PushSettings.getInstance().saveAlias(mContext);
                                            PushSettings.getInstance().saveSendAliasSuccess(true, mContext);
                                            PushSettings.getInstance().exitQueueAlias(currentAlias);

                                            if (PushSettings.getInstance().getAliasQueueSize() > 0) {
                                                bindAlias();
                                            } else {
                                                PushUtils.logDebug(TAG, "bindAlias_ postAsyn success size of AliasQueueSize is 0");
                                            }
                                        } else {
                                            notifyError(responseInfo.msgCode, responseInfo.msgdesc);
                                        }
                                        if (KeyValueStore.getInstance(mContext) != null) {
                                            KeyValueStore.getInstance(mContext).setPoint("bind_alias_point", false);
                                        }
                                    } else {
                                        PushUtils.logError(TAG, "bindAlias responseInfo is null");
                                    }
                                }
                            }
                        }, jsonObject, PushSettings.authorizationHeader, PushSettings.getInstance().getAppKey(mContext));
                // The pending-alias flag is cleared as soon as a request is under way, whatever
                // its result.
                PushSettings.getInstance().setReportEnabled(false);
            }
        }
    }

    /**
     * Looks up the stored token record for this app ID and returns true only when one exists and
     * both comparisons with freshly built values hold; false makes onTokenArrive bind the token.
     */
    private boolean isSameDeviceAndUser(String appid) {
        boolean ret = false;

        TokenParameter dbTokenParameter = MessageStore.getInstance(mContext).queryTokenParameter(PushSettings.getInstance().buildTokenParameter(mContext), appid);

        if (dbTokenParameter != null) {
            PushUtils.logDebug(TAG, "hasSameDevInfoAndUserID: DeviceInfo:" + dbTokenParameter.info.equals(PushSettings.getInstance().buildDeviceInfo(mContext)) + " getVersionInfo:" + dbTokenParameter.equals(PushSettings.getInstance().buildVersionInfo()));

            if (dbTokenParameter.info.equals(PushSettings.getInstance().buildDeviceInfo(mContext)) && dbTokenParameter.equals(PushSettings.getInstance().buildVersionInfo())) {
                ret = true;
            }
        }

        PushUtils.logDebug(TAG, "hasSameDevInfoAndUserID:" + ret);

        return ret;
    }

    /**
     * True only when PushSettings holds a non-empty device ID and MessageStore has a saved
     * response for that ID; appID is only logged.
     */
    private boolean hasDeviceId(String appID) {
        boolean ret = false;

        if (!TextUtils.isEmpty(PushSettings.getInstance().getDeviceId(mContext))) {
            DeviceResponseInfo deviceResponseInfo = MessageStore.getInstance(mContext).queryDeviceResponse(PushSettings.getInstance().buildDeviceResponseInfo(0, "", "", false, null), PushSettings.getInstance().getDeviceId(mContext));
            if (deviceResponseInfo != null) {
                ret = true;
            }
        }

        PushUtils.logDebug(TAG, "hasDeviceID appID: " + appID + " ret:" + ret);

        return ret;
    }

    /**
     * Returns true when the stored token list for the app holds an entry whose type and token both
     * match ignoring case, e.g. stored ("MI", "abc") matches type "mi" with token "ABC".
     */
    private boolean containsSameToken(String appID, String type, String token) {
        boolean ret = false;

        // An empty app ID or type, or a null token, counts as no match, which leads onTokenArrive
        // to bind.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(type) || token == null) {
            return ret;
        }

        TokenParameter dbTokenParameter = MessageStore.getInstance(mContext).queryTokenParameter(PushSettings.getInstance().buildTokenParameter(mContext), appID);

        if (dbTokenParameter != null && dbTokenParameter.token_list != null) {
            ArrayList<TokenParameter.TokenInfo> tokenList = dbTokenParameter.token_list;

            for (int i = 0; i < tokenList.size(); i++) {
                PushUtils.logDebug(TAG, "containSameTokenInfo db token type:" + tokenList.get(i).type + " token :" + tokenList.get(i).token);
                if (type.equalsIgnoreCase(tokenList.get(i).type) && token.equalsIgnoreCase(tokenList.get(i).token)) {
                    ret = true;
                    break;
                }
            }
        }

        PushUtils.logDebug(TAG, "containSameTokenInfo :" + ret);

        return ret;
    }

    private boolean isTimeForBindToken() {
        boolean ret;

        // Strictly more than twoDaySeconds since the last token bind; unlike the alias and user-ID
        // checks there is no absolute value, so a clock moved backwards gives false.
        ret = (PushSettings.getCurrentTimeSeconds() - PushSettings.getLastBinderTokenTime(mContext)) > PushSettings.twoDaySeconds;

        PushUtils.logDebug(TAG, "timeForBindToken:" + ret);
        return ret;
    }

    private boolean hasPermission(Context context) {
        if (!PushUtils.hasAllPermissions(context)) {
            return true;
        }
        return true;
    }

    /**
     * True when more than twoDaySeconds separate now and the saved alias time in either direction.
     * Example: saved 5000 and now 1000 give a delta of -4000, whose absolute value 4000 is
     * compared.
     */
    private boolean isTimeForBindAlias() {
        boolean ret = false;

        long currentTimeSeconds = PushSettings.getCurrentTimeSeconds();
        long lastAliasTimeSeconds = PushSettings.getInstance().getSavedAliasTime(mContext);
        long deltaSeconds = currentTimeSeconds - lastAliasTimeSeconds;

        if (Math.abs(deltaSeconds) > PushSettings.twoDaySeconds) {
            ret = true;
        }
        PushUtils.logDebug(TAG, "timeForBindAlias:" + ret);

        return ret;
    }

    /**
     * Same rule as isTimeForBindAlias, using the time saved with the user ID.
     */
    private boolean isTimeForBindUserId() {
        boolean ret = false;

        long currentTimeSeconds = PushSettings.getCurrentTimeSeconds();
        long lastUserIDTimeSeconds = PushSettings.getInstance().getSavedUserIdTime(mContext);
        long deltaSeconds = currentTimeSeconds - lastUserIDTimeSeconds;

        if (Math.abs(deltaSeconds) > PushSettings.twoDaySeconds) {
            ret = true;
        }
        PushUtils.logDebug(TAG, "timeForBindUserID:" + ret);

        return ret;
    }

    /**
     * Returns the seconds a listener callback must wait so callbacks stay about tenSeconds apart.
     * Example: last sync 3 seconds ago gives tenSeconds minus 3; tenSeconds or more ago gives 0.
     * The absolute value also covers a last sync time set into the future by onMessageArrive.
     */
    private long getCallbackDelay() {
        long ret = 0;

        long lastSyncTimeInSeconds = PushSettings.getInstance().getLastSyncTime();
        long currentTimeInSeconds = PushSettings.getCurrentTimeSeconds();

        if (Math.abs(currentTimeInSeconds - lastSyncTimeInSeconds) >= PushSettings.tenSeconds) {
            ret = 0;
        } else {
            ret = PushSettings.tenSeconds - Math.abs(currentTimeInSeconds - lastSyncTimeInSeconds);
        }

        return ret;
    }

    /**
     * The first report comes after halfHourSeconds and then repeats at that period; seconds are
     * multiplied by 1000L because Timer takes milliseconds.
     */
    private void startAliveTimer() {
        aliveTimer = new Timer();
        aliveTimerTask = new TimerTask() {
            @Override
            public void run() {
                // An exception thrown out of a TimerTask ends the Timer thread, so it is caught
                // here to keep later reports scheduled.
                try {
                    reportAlive();
                } catch (Exception e) {
                    PushUtils.logError(TAG, "initTimer: reportAliveMessage exception: " + e.toString());
                }
            }
        };
        aliveTimer.schedule(aliveTimerTask, PushSettings.halfHourSeconds * 1000L, PushSettings.halfHourSeconds * 1000L);
    }

    /**
     * Synchronized so the history check, the last-shown marker and the sync time are updated as
     * one step per message.
     */
    @Override
    public synchronized void onMessageArrive(final String pushType, MessageType msgType,
                                             String messageID,
                                             String messageContent,
                                             boolean cached, String alert, String sound,
                                             boolean reportable,
                                             Context context, String title, String body) {
        if (!TextUtils.isEmpty(messageID)) {
            if (reportable) {
                // Arrival is reported before the duplicate check, so a repeated message ID is
                // reported again but not delivered again.
                reportMessageOperate(messageID, ArriveReportParameter.OperateType.ARRIVE, pushType, context);

                if (PushSettings.getInstance().hasHistoryMessage(messageID, context)) {
                    PushUtils.logDebug(TAG, "exit same message :" + messageID);
                    return;
                } else {
                    // History stores the channel and cached flag, and reportPushMessageClicked
                    // later reads that channel back.
                    PushSettings.getInstance().addHistoryMessage(messageID, pushType, cached, context);
                }
            }

            final PushMessage msg = new PushMessage();
            msg.messageID = messageID;
            msg.messageContent = messageContent;
            msg.messageType = msgType;
            msg.messageInfos = new HashMap<String, String>();
            msg.messageInfos.put("pushType", pushType);

            // A reportable pass-through whose cached flag equals PushUtils.isCacheEnabled is shown
            // as a local notification, unless its ID equals the last one saved through
            // setDeviceToken, ignoring case.
            if (msg.messageType == MessageType.PassThrough && PushUtils.isCacheEnabled == cached && reportable) {
                if ((!TextUtils.isEmpty(PushSettings.getInstance().getDeviceToken()) && !(PushSettings.getInstance().getDeviceToken().equalsIgnoreCase(messageID))) || TextUtils.isEmpty(PushSettings.getInstance().getDeviceToken())) {
                    try {
                        PushSettings.getInstance().setDeviceToken(messageID);
                        PushUtils.showPassThroughNotification(msg, alert, sound, context, title, body);
                    } catch (Exception e) {
                        PushUtils.logError(TAG, "notificationPassThrough exception: " + e.toString());
                    } catch (NoClassDefFoundError e) {
                        PushUtils.logError(TAG, "noClassDefFoundError: " + e.toString());
                    }
                }
            }


            if (messageListeners != null && messageListeners.size() > 0) {
                // The same pass-through case that may have been shown above reaches listeners as
                // Notify; other messages keep their type.
                msg.messageType = msgType == MessageType.PassThrough && cached == PushUtils.isCacheEnabled ? MessageType.Notify : msgType;
                long delayTime = getCallbackDelay();
                PushUtils.logDebug(TAG, "onMessageArrive callback delayTime:" + delayTime);
                // Storing now plus the delay as the last sync time is what spaces the next
                // callback in getCallbackDelay.
                PushSettings.getInstance().setLastSyncTime(PushSettings.getCurrentTimeSeconds() + delayTime);

                // The delay is in seconds and postDelayed takes milliseconds, hence the factor
                // 1000.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and reads the static list at that time, so
                        // listeners added during the delay also receive the message.
                        for (int i = 0; i < messageListeners.size(); i++) {
                            messageListeners.get(i).OnMessage(msg);
                        }
                    }
                }, delayTime * 1000);

                PushSettings.getInstance().setPushChannel(pushType);
            } else {
                PushUtils.logDebug(TAG, "can not report message,save message to db");
                // With no listener registered, the message is kept in MessageStore with its
                // cached, alert and sound values instead of being dropped.
                MessageStore.getInstance(context).saveUnCallBackMessage(PushSettings.getInstance().buildUnCallBackMessage(msg, cached, alert, sound));
            }
        }
    }

    /**
     * Stores the token for the "mi" or "gt" type only when permission was granted, then decides
     * whether the server needs a new token bind or the stored one can stand.
     */
    public synchronized void onTokenArrive(String type, String tokenInfo, boolean hasPermission) {
        if ("mi".equalsIgnoreCase(type)) {
            if (hasPermission) {
                PushSettings.getInstance().setToken(tokenInfo);
            }
        } else if ("gt".equalsIgnoreCase(type)) {
            if (hasPermission) {
                PushSettings.getInstance().setBindToken(tokenInfo);
            }
        }

        PushUtils.logDebug(TAG, "onTokenArrive");

        boolean miPushEnabled = PushSettings.getInstance().isSupportXMPush();
        boolean getuiPushEnabled = PushSettings.getInstance().isSupportGTPush();

        boolean needSetToken = false;
        // Nothing goes further unless at least one channel is supported and permission was
        // granted.
        if ((miPushEnabled || getuiPushEnabled) && hasPermission) {
            needSetToken = true;
        }

        if (!needSetToken) {
            PushUtils.logDebug(TAG, "onTokenArrive can not bind token because of getting token failed");
            return;
        }

        String appID = PushSettings.getInstance().getAppId(mContext);
        // An empty app ID is reported, but the token step still goes on with it.
        if (TextUtils.isEmpty(appID)) {
            PushUtils.logError(TAG, "reportMessage appid is empty");
            notifyError(PushErrorCodes.ERROR_APPID_EMPTY, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_APPID_EMPTY));
        }

        // Rebinding is skipped only when the device and user match the stored record, this token
        // is already stored, and twoDaySeconds have not passed since the last bind.
        if (isSameDeviceAndUser(appID)
                && containsSameToken(appID, type, tokenInfo)
                && !isTimeForBindToken()) {
            PushSettings.getInstance().setPushEnabled(false);
        } else {
            PushSettings.getInstance().setPushEnabled(true);
        }

        // Counted on every call that gets this far, so each further token makes the count pass 1
        // and the first-token ERROR_TOKEN signal fires only once.
        tokenCount++;

        if (PushSettings.getInstance().isPushEnabled()) {
            // This condition only decides whether the log line is written; the save and bind below
            // run either way.
            if ((miPushEnabled && getuiPushEnabled && tokenCount > 1)
                    || (miPushEnabled && !getuiPushEnabled)
                    || (!miPushEnabled && getuiPushEnabled)) {
                PushUtils.logDebug(TAG, "NeedUpdateTokenInfo2DB");
            }

            // The token set is saved before binding so containsSameToken sees it on the next call.
            MessageStore.getInstance(mContext).saveTokenParameter(PushSettings.getInstance().buildTokenParameter(mContext));
            bindToken();
        } else {
            PushUtils.logDebug(TAG, "not NeedUpdateTokenInfo2DB bind userid directly mGettedTokenCount:" + tokenCount);
            if (getuiPushEnabled || miPushEnabled) {
                // When no rebind is needed, the first token still sends ERROR_TOKEN, as a
                // successful bindToken would.
                if (tokenCount == 1) {
                    onError(PushErrorCodes.ERROR_TOKEN, PushErrorCodes.getInstance().getErrorMessage(mContext, PushErrorCodes.ERROR_TOKEN));
                }
            }
            // Same status steps as a successful bindToken: serve a deferred user ID, keep BINDER,
            // otherwise REGISTER.
            if (pushStatus == PushStatus.REQUESTBINDER) {
                pushStatus = PushStatus.REGISTER;
                bindUserId();
            } else if (pushStatus != PushStatus.BINDER) {
                pushStatus = PushStatus.REGISTER;
            }

            if (PushSettings.getInstance().isReportEnabled()) {
                bindAlias();
            }
        }
    }

    /**
     * Public entry to notifyError; the bind paths also use it to post ERROR_TOKEN,
     * ERROR_BIND_USERID and ERROR_BIND_ALIAS to the error listener on the main thread.
     */
    public void onError(int errorCode, String errorMsg) {
        notifyError(errorCode, errorMsg);
    }

    public void onNotificationMessageClicked(String customerStr) {

    }

    /**
     * A null message is ignored; otherwise both click listeners are called on the main thread.
     */
    public void onNotificationMessageClicked(PushMessage message) {
        if (message != null) {
            notifyNotificationClicked(message);
        }
    }

    /**
     * Routes report requests from the callbacks into the same arrive and click posting path used
     * internally.
     */
    @Override
    public void onReportMessage(String messageID, ArriveReportParameter.OperateType operateType, String customer, Context context) {
        reportMessageOperate(messageID, operateType, customer, context);
    }

    /**
     * Called on the main thread, possibly after the delay from getCallbackDelay, once for each
     * message that passes the duplicate check.
     */
    public interface MessageListener {
        void OnMessage(PushMessage message);
    }

    /**
     * Receives network failures, non-zero server msgCodes and the ERROR_* codes, always on the
     * main thread.
     */
    public interface PushErrorListener {
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Receives the clicked message's messageID.
     */
    public interface NotificationClickedListener {

        void onNotificationClicked(String customStr);
    }

    /**
     * Receives the whole clicked message; it is called before NotificationClickedListener.
     */
    public interface NotificationMessageClickedListener {
        void onNotificationClicked(PushMessage message);
    }

    /**
     * Called with the same device ID and at the same points as DeviceIDAvailableListener.
     */
    @Deprecated
    public interface DeviceIDAvalibleListener {
        @Deprecated
        void onDeviceIDAvalible(String deviceID);
    }

    /**
     * Called directly on the thread that obtained the device ID, whether from the server reply,
     * the cache or the debug path; it is not posted through the main handler.
     */
    public interface DeviceIDAvailableListener {
        void onDeviceIDAvailable(String deviceID);
    }

    /**
     * PassThrough messages whose cached flag equals PushUtils.isCacheEnabled reach listeners as
     * Notify; every other message keeps the type it arrived with.
     */
    public enum MessageType {
        Notify, PassThrough;

        MessageType() {
        }
    }

    /**
     * Moves from UNREGISTER to REQUESTBINDER when a user ID comes first, to REGISTER when the
     * token step ends, and to BINDER after a user ID bind; unregisterPush resets it to UNREGISTER.
     */
    private static enum PushStatus {
        UNREGISTER, REGISTER, REQUESTBINDER, BINDER;

        PushStatus() {
        }
    }

    /**
     * Filled by onMessageArrive with ID, content, type and a messageInfos map holding the
     * "pushType" entry; badge, alert and sound are not set there.
     */
    public static class PushMessage {
        public String messageID;
        public String messageContent;
        public Map<String, String> messageInfos;
        public int badge;
        public MessageType messageType;

        public String alert;
        public String sound;

        public PushMessage() {
        }
    }
}
