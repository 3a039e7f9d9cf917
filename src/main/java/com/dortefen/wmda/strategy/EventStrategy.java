/*
 * Buffers analytics events in a local database and uploads them in batches over HTTP. In the main
 * process, init starts a save thread and an upload thread, each driven by an EventHandler.
 * saveEvent posts events to the save thread, where they are encrypted and written to one of two
 * tables; each store then posts an upload request for that table to the upload thread. There,
 * checkUploadConditions gates on config, network, timing and daily mobile traffic, registerDevice
 * fetches a UUID if none is set, and buildReportRequest and reportEvents send the oldest records
 * and delete them on success. Other processes hand events to MultiProcessManager instead, and
 * eventDb doubles as the lock for database work on both threads.
 */
package com.dortefen.wmda.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.wmda.config.BaseInfoManager;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.config.WMDAManager;
import com.dortefen.wmda.crypto.CryptoUtil;
import com.dortefen.wmda.data.ApiProto;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.http.HttpManager;
import com.dortefen.wmda.multiprocess.MultiProcessManager;
import com.dortefen.wmda.proto.ProtoMessage;
import com.dortefen.wmda.storage.EventStorage;
import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.ArrayList;

/**
 * 上报策略核心类
 */
public class EventStrategy {
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * produce one instance.
     */
    private static EventStrategy instance;
    /**
     * Chooses what happens when storage is short: true evicts the oldest row before inserting,
     * false drops the incoming event. Nothing in this class changes it.
     */
    private static boolean evictOldestFirst = true;
    /**
     * Set at the end of init and checked together with mContext by isInitialized before any
     * message is posted.
     */
    private boolean initialized = false;
    private Context mContext;
    /**
     * Both handlers are created only in the main process and stay null elsewhere; registerUuid and
     * requestUpload use that null to detect a non-main process.
     */
    private EventHandler saveHandler;
    private EventHandler uploadHandler;
    /**
     * Besides holding the events, this object is the monitor that serializes store, batch-building
     * and post-upload deletion across the two handler threads.
     */
    private EventStorage eventDb;
    /**
     * 上次触发上报的时间
     */
    private volatile long lastUploadTime = 0;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private EventStrategy() {
    }

    public static synchronized EventStrategy getInstance() {
        if (instance == null) {
            instance = new EventStrategy();
        }
        return instance;
    }

    /**
     * Must run before saveEvent, registerUuid or requestUpload; until then isInitialized is false
     * and those calls post nothing. A null context, or one without an application context, leaves
     * the object uninitialized.
     */
    public void init(Context context) {
        final long t1 = System.currentTimeMillis();
        if (context != null && context.getApplicationContext() != null) {
            // The application context is kept rather than the caller's, so a short-lived component
            // is not retained by the singleton.
            this.mContext = context.getApplicationContext();
            if (MultiProcessManager.getInstance(context).isMainProcess()) {
                // The second argument is the Android thread priority; 10 is the background level.
                // Stores and uploads run on separate loopers, so a slow HTTP post does not hold up
                // queued stores.
                HandlerThread saveThread = new HandlerThread("Wmda.EventSaveThread", 10);
                saveThread.start();
                this.saveHandler = new EventHandler(saveThread.getLooper());

                HandlerThread uploadThread = new HandlerThread("Wmda.EventUploadThread", 10);
                uploadThread.start();
                this.uploadHandler = new EventHandler(uploadThread.getLooper());

                // Restoring the last upload time from preferences keeps the time-interval rule in
                // checkUploadConditions working across process restarts; 0 means no upload was
                // recorded.
                this.lastUploadTime = this.mContext.getSharedPreferences("mobile_upload_sp", Context.MODE_PRIVATE)
                        .getLong("last_upload_time_time", 0L);
                this.eventDb = new EventStorage(this.mContext);
            }

            // Non-main processes also reach this point and count as initialized, but without
            // threads or storage.
            WmdaLogUtil.d("EventStrategy", "EventStrategy初始化完成，耗时：" + (System.currentTimeMillis() - t1) + "ms");
            this.initialized = true;
        }

    }

    /**
     * SubType becomes the message code, so it must be 1 (t_event) or 4 (t_custom_event) for
     * EventHandler to store it; other values are silently ignored by the handler. A null event is
     * dropped in the main process.
     */
    public void saveEvent(int SubType, EventProto.Event event) {
        WmdaLogUtil.i("EventStrategy", "请求存储事件");
        if (WMDAManager.getInstance().getContext() == null) {
            WmdaLogUtil.i("EventStrategy", "WMDAManager上下文为空，无法进行存储");
        } else {
            if (!MultiProcessManager.getInstance(WMDAManager.getInstance().getContext()).isMainProcess()) {
                WmdaLogUtil.i("EventStrategy", "未在主进程，进行子进程存储");
                MultiProcessManager
                        .getInstance(WMDAManager.getInstance().getContext())
                        .save(SubType, event);
            } else {
                // Posting under the handler's lock serializes concurrent callers; the actual
                // encoding and database write happen later on the save thread.
                if (this.isInitialized() && this.saveHandler != null && event != null) {
                    synchronized (this.saveHandler) {
                        Message message = this.saveHandler.obtainMessage(SubType);
                        message.obj = event;
                        this.saveHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Posts code 3 so that registerDevice runs on the upload thread rather than the caller's
     * thread.
     */
    public void registerUuid() {
        WmdaLogUtil.d("EventStrategy", "请求注册UUID");
        if (WMDAManager.getInstance().getContext() == null) {
            WmdaLogUtil.d("EventStrategy", "WMDAManager上下文为空，无法进行注册");
        } else {
            // Handler nulls are checked too, because they are null in any process where init did
            // not create the threads.
            if (!MultiProcessManager
                    .getInstance(WMDAManager.getInstance().getContext())
                    .isMainProcess() || this.uploadHandler == null || this.saveHandler == null) {
                WmdaLogUtil.d("EventStrategy", "子进程不进行注册");
                return;
            }

            if (this.isInitialized() && this.uploadHandler != null) {
                synchronized (this.uploadHandler) {
                    Message message = this.uploadHandler.obtainMessage(3);
                    this.uploadHandler.sendMessage(message);
                }
            }

        }
    }

    /**
     * SubType is the message code; 2 uploads t_event and 5 uploads t_custom_event, while 1 or 4
     * would be treated as a store with no event attached.
     */
    public void requestUpload(int SubType) {
        WmdaLogUtil.i("EventStrategy", "请求上报事件");
        if (WMDAManager.getInstance().getContext() == null) {
            WmdaLogUtil.d("EventStrategy", "WMDAManager上下文为空，无法进行上报");
        } else {
            if (!MultiProcessManager
                    .getInstance(WMDAManager.getInstance().getContext())
                    .isMainProcess() || this.uploadHandler == null || this.saveHandler == null) {
                WmdaLogUtil.d("EventStrategy", "子进程不进行上报");
                return;
            }

            if (this.isInitialized() && this.uploadHandler != null) {
                synchronized (this.uploadHandler) {
                    Message message = this.uploadHandler.obtainMessage(SubType);
                    this.uploadHandler.sendMessage(message);
                }
            }

        }
    }

    /**
     * True only after init has set both the context and the flag; a failed or skipped init logs
     * and returns false.
     */
    private boolean isInitialized() {
        boolean result = false;
        if (this.mContext != null && this.initialized) {
            result = true;
        } else {
            WmdaLogUtil.d("EventStrategy", "EventStrategy没有进行初始化");
        }
        return result;
    }

    /**
     * Runs on the save thread. Holding eventDb keeps an upload from querying or deleting rows
     * halfway through an insert. Even when encoding fails, an upload request is still posted:
     * SubType 1 maps to upload code 2, any other to code 5.
     */
    private void storeEvent(int SubType, Message msg) {
        WmdaLogUtil.d("EventStrategy", "存储事件");
        long t1 = System.currentTimeMillis();
        synchronized (this.eventDb) {
            try {
                byte[] e1 = EventProto.Event.toByteArray((EventProto.Event) msg.obj);
                this.saveToLocal(SubType, e1);
            } catch (Exception e) {
                WmdaLogUtil.e("EventStrategy", "Event解析失败：" + e.toString());
            }

            if (SubType == 1) {
                this.requestUpload(2);
            } else {
                this.requestUpload(5);
            }
            WmdaLogUtil.d("EventStrategy", "存储事件，总耗时：" + (System.currentTimeMillis() - t1) + "ms");
        }
    }

    /**
     * Each row stores the encrypted event bytes, the encrypted userId string (used later to group
     * batches) and the encrypted serialized user message.
     */
    private void saveToLocal(int SubType, byte[] e) {
        WmdaLogUtil.i("EventStrategy", "存储事件到本地");
        long t1 = System.currentTimeMillis();
        StrategyConfig config = StrategyManager.getInstance().getConfig();
        // With collection switched off in the config, the event is discarded, not kept for later.
        if (!config.complete) {
            WmdaLogUtil.i("EventStrategy", "采集开关关闭，此次不做存储");
        } else {
            String tbName;
            if (SubType == 1) {
                tbName = "t_event";
            } else {
                tbName = "t_custom_event";
            }

            WmdaLogUtil.d("EventStrategy", "table name: " + tbName);

            try {
                e = CryptoUtil.encryptBytes(CryptoUtil.emptyString, e);
            } catch (Exception ex) {
                WmdaLogUtil.e("EventStrategy", "加密失败：" + ex.toString());
            }

            // A null result from encryption skips storage entirely.
            if (e != null) {
                long freeSize = this.eventDb.getFreeSpace();
                String userId = "";

                try {
                    userId = CryptoUtil.encrypt(CryptoUtil.emptyString, BaseInfoManager.getInstance().getBase().user.userId);
                    WmdaLogUtil.d("EventStrategy", "存储user_id = " + userId);
                } catch (Exception e1) {
                    WmdaLogUtil.e("EventStrategy", e1.toString());
                }

                // If encrypting the user fails, an empty array is stored, and buildReportRequest
                // later falls back to the current user for that batch.
                byte[] user = new byte[0];

                try {
                    user = CryptoUtil.encryptBytes(CryptoUtil.emptyString, ProtoMessage.toByteArray(BaseInfoManager.getInstance().getBase().user));
                } catch (Exception ex) {
                    WmdaLogUtil.e("EventStrategy", ex.toString());
                }

                WmdaLogUtil.d("EventStrategy", "可用空间:" + freeSize);
                // 10485760 bytes is 10 MiB. Below that free space, each new event replaces exactly
                // one oldest row, so the row count stops growing.
                if (freeSize < 10485760L) {
                    if (evictOldestFirst) {
                        WmdaLogUtil.d("EventStrategy", "可用空间小于1MB，先进先出。");
                        this.eventDb.deleteOldestEvent(tbName);
                        this.eventDb.insertEvent(tbName, e, userId, user);
                    } else {
                        WmdaLogUtil.d("EventStrategy", "可用空间小于1MB，后进先出。");
                    }
                } else {
                    long dbSize;
                    // A limit of 0 or less disables the size cap. Example: with a limit of 5000000
                    // and a database of 5200000 bytes, one oldest row is deleted and the new one
                    // inserted; the size can stay above the limit for several inserts.
                    if (config.localCacheMaxBytes > 0L) {
                        dbSize = this.eventDb.getDbSize();
                        WmdaLogUtil.d("EventStrategy", "数据库大小:" + dbSize);
                        if (dbSize > config.localCacheMaxBytes) {
                            if (evictOldestFirst) {
                                WmdaLogUtil.d("EventStrategy", "存储大小大于配置的最大值，先进先出。");
                                this.eventDb.deleteOldestEvent(tbName);
                                this.eventDb.insertEvent(tbName, e, userId, user);
                            } else {
                                WmdaLogUtil.d("EventStrategy", "存储大小大于配置的最大值，后进先出。");
                            }
                            // The early return skips the normal insert below, which has already
                            // been done in the eviction branch.
                            return;
                        }
                    }

                    this.eventDb.insertEvent(tbName, e, userId, user);
                    WmdaLogUtil.i("EventStrategy", "存储事件到本地完成，事件大小：" + e.length + "b，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                }
            }
        }
    }

    /**
     * Checking conditions, registering and building the batch happen under the eventDb lock, but
     * the HTTP post in reportEvents runs outside it, so the save thread can keep storing during a
     * slow network call.
     */
    private void uploadEvents(int tableIndex, String tbName) {
        WmdaLogUtil.i("EventStrategy", "上报事件");
        long t1 = System.currentTimeMillis();
        EventStrategy.UploadBatch batch;
        ApiProto.Report.Request request;
        synchronized (this.eventDb) {
            if (!this.checkUploadConditions(tableIndex, tbName)) {
                return;
            }

            // Registration is a blocking HTTP call; if it still leaves no UUID, nothing is sent,
            // because the upload URL carries the UUID.
            this.registerDevice();
            if (TextUtils.isEmpty(BaseInfoManager.getInstance().getUuid())) {
                WmdaLogUtil.i("EventStrategy", "UUID为空，无法进行上报");
                return;
            }

            // At most eventCountPerRound oldest records are read per round; any remaining ones
            // wait for the next upload request.
            ArrayList<EventStorage.EventRecord> records = this.eventDb.queryEvents(tbName, StrategyManager.getInstance().getConfig().eventCountPerRound);
            if (records != null && records.size() >= 1) {
                batch = new EventStrategy.UploadBatch();
                request = this.buildReportRequest(tbName, records, batch);
            } else {
                WmdaLogUtil.i("EventStrategy", "没有待上报事件");
                return;
            }
        }

        if (request == null) {
            WmdaLogUtil.d("EventStrategy", "获取上报数据失败");
        } else {
            // batch.lastId was filled in by buildReportRequest and marks the last row to delete
            // once the server accepts the request.
            reportEvents(tableIndex, tbName, request, batch.lastId);
            WmdaLogUtil.d("EventStrategy", "上报事件，总耗时：" + (System.currentTimeMillis() - t1) + "ms");
        }
    }

    /**
     * Fails on collection switched off, no network, or a non-WiFi network when onlyWifi is set.
     * For code 2, it also fails when the interval and count rules both fail, and any code fails
     * when the daily mobile budget is exceeded.
     */
    private boolean checkUploadConditions(int tableDivision, String tableName) {
        WmdaLogUtil.d("EventStrategy", "检查上报条件");
        long t1 = System.currentTimeMillis();
        StrategyConfig config = StrategyManager.getInstance().getConfig();
        boolean result;
        if (!config.complete) {
            WmdaLogUtil.i("EventStrategy", "采集开关关闭，此次不触发上报，耗时：" + (System.currentTimeMillis() - t1) + "ms");
            result = false;
        } else {
            String networkType = WmdaLogUtil.getNetworkType(this.mContext);
            int conditionCount;
            if ("none".equals(networkType)) {
                WmdaLogUtil.i("EventStrategy", "无网络，此次不触发上报，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                result = false;
            } else if (config.onlyWifi && !"wifi".equals(networkType)) {
                WmdaLogUtil.i("EventStrategy", "配置要求WiFi上报，网络非WiFi，此次不触发上报，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                result = false;
            } else {
                // The time and count rules apply only to t_event; custom events (code 5) skip
                // them. A rule whose config value is 0 or less never counts as failing.
                if (tableDivision == 2) {
                    conditionCount = 0;
                    if (config.timeIntervalMs > 0L) {
                        long interval = System.currentTimeMillis() - this.lastUploadTime;
                        if (interval < config.timeIntervalMs) {
                            WmdaLogUtil.i("EventStrategy", "距离上次上报时间未达到" + config.timeIntervalMs + "ms，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                            ++conditionCount;
                        }
                    }

                    int count;
                    if (config.countInterval > 0) {
                        count = this.eventDb.countEvents(tableName);
                        if (count < config.countInterval) {
                            WmdaLogUtil.i("EventStrategy", "事件累积" + count + "，未达到" + config.countInterval + "条，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                            ++conditionCount;
                        }
                    }

                    // Upload proceeds if either rule passes. Example: timeIntervalMs 60000 with
                    // the last upload 30000 ms ago and countInterval 50 with 20 stored events
                    // gives 2, so no upload; with 60 stored events it is 1 and upload proceeds.
                    if (conditionCount >= 2) {
                        WmdaLogUtil.i("EventStrategy", "距离上次上报时间条件不满足，并且事件累积条件同时不满足，此次不触发上报");
                        return false;
                    }
                }

                if (config.mobileNetMaxBytes > 0L) {
                    SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("mobile_upload_sp", Context.MODE_PRIVATE);
                    long mobileSize = sharedPreferences.getLong("last_upload_mobile_size", 0L);
                    // The budget applies only off WiFi and only when the last successful upload
                    // was today; a new day therefore lifts the limit until reportEvents resets the
                    // counter.
                    if (!"wifi".equals(networkType) && WmdaLogUtil.isToday(sharedPreferences.getLong("last_upload_success_time", 0L)) && mobileSize > config.mobileNetMaxBytes) {
                        WmdaLogUtil.i("EventStrategy", "当日移动数据:" + mobileSize + "字节，发送量大于" + config.mobileNetMaxBytes + "字节,此次不触发上报，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                        return false;
                    }
                }

                WmdaLogUtil.i("EventStrategy", "检查上报条件，result = true，耗时：" + (System.currentTimeMillis() - t1) + "ms");
                result = true;
            }
        }

        return result;
    }

    /**
     * Does nothing when a UUID already exists. On success it stores the UUID and flag and passes
     * the returned config to StrategyManager; any failure leaves the UUID empty so the next upload
     * attempt tries again.
     */
    private void registerDevice() {
        long t1 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(BaseInfoManager.getInstance().getUuid())) {
            WmdaLogUtil.d("EventStrategy", "UUID不为空，无需注册");
        } else {
            WmdaLogUtil.d("EventStrategy", "注册UUID");
            ApiProto.Regist.Request request = new ApiProto.Regist.Request();
            request.v = 1;
            request.base = BaseInfoManager.getInstance().getBase();
            HttpManager.HttpResponse response = HttpManager.post(WmdaLogUtil.registerUrl + "?api_v=" + 2 + "&sdk_v=1.1.2&timestamp=" + System.currentTimeMillis() + "&appid=" + ConfigManager.getInstance().getAppID() + "&p=2", ApiProto.Regist.Request.toByteArray(request), false);
            // The response is parsed only when it exists, has data and its statusCode is not 1;
            // otherwise registration counts as failed.
            if (response != null && response.statusCode != 1 && response.data != null) {
                try {
                    ApiProto.Regist.Response resp = ApiProto.Regist.Response.parseFrom(response.data);
                    if (resp.status != 0 || TextUtils.isEmpty(resp.uuid)) {
                        WmdaLogUtil.d("EventStrategy", "注册UUID失败：" + resp.desc);
                        return;
                    }

                    WmdaLogUtil.d("EventStrategy", "注册UUID成功：" + resp.uuid);
                    BaseInfoManager.getInstance().setUuid(resp.uuid);
                    BaseInfoManager.getInstance().setFlag(resp.flag);
                    StrategyManager.getInstance().requestConfigRefresh(resp.cnf);
                } catch (Exception e) {
                    WmdaLogUtil.e("EventStrategy", e.toString());
                }

                WmdaLogUtil.d("EventStrategy", "注册UUID，总耗时：" + (System.currentTimeMillis() - t1) + "ms");
            } else {
                WmdaLogUtil.d("EventStrategy", "注册设备UUID失败，结果为null");
            }
        }
    }

    /**
     * Builds the request from the leading run of records whose userId matches the first record's,
     * so each request carries events for one user. It records the last included id in batch and
     * returns null after deleting that run when nothing usable remains.
     */
    private ApiProto.Report.Request buildReportRequest(String tbName, ArrayList<EventStorage.EventRecord> records, EventStrategy.UploadBatch batch) {
        ApiProto.Report.Request result;
        WmdaLogUtil.d("EventStrategy", "生成上报body");
        long t1 = System.currentTimeMillis();
        String preUserId = records.get(0).userId;
        boolean userMatch = false;
        batch.lastId = records.get(0).id;

        try {
            if (preUserId == null) {
                preUserId = "";
            }

            ApiProto.Report.Request req = new ApiProto.Report.Request();
            int size = records.size();
            ArrayList<EventProto.Event> eventList = new ArrayList<>();
            int lastIndexWhenParseFail = 0;

            for (int i = 0; i < size; ++i) {
                String userId = records.get(i).userId;
                if (userId == null) {
                    userId = "";
                }

                if (!preUserId.equals(userId)) {
                    WmdaLogUtil.d("EventStrategy", "第" + (i + 1) + "条(输入" + records.size() + "条，输出" + eventList.size() + ")与首条userId不一致，跳出循环，lastId=" + batch.lastId);
                    break;
                }

                // lastId advances even for records that fail to decrypt or parse, so such
                // unreadable rows are removed together with the batch on success.
                batch.lastId = records.get(i).id;
                lastIndexWhenParseFail = i;

                try {
                    byte[] bytes = CryptoUtil.decryptBytes(CryptoUtil.emptyString, records.get(i).data);
                    EventProto.Event event = EventProto.Event.parseFrom(bytes);
                    if (event != null) {
                        eventList.add(event);
                    }
                } catch (Exception ex) {
                    WmdaLogUtil.e("EventStrategy", "event 解析失败：" + ex.toString());
                }
            }

            int eventCount = eventList.size();
            if (eventCount < 1) {
                WmdaLogUtil.d("EventStrategy", "所有Event解析失败，全部清除掉");
                // Example: three same-user records that all fail to parse leave the list empty;
                // rows through the third id are deleted so they do not block later uploads.
                this.eventDb.deleteEventsUpTo(tbName, batch.lastId);
                return null;
            }

            req.v = 1;
            req.events = eventList.toArray(new EventProto.Event[eventCount]);
            new BaseProto.Base();
            // The base is rebuilt from the serialized bytes of the current base, and then its user
            // is replaced with the one stored alongside the last included record.
            req.base = BaseProto.Base.parseFrom(ProtoMessage.toByteArray(BaseInfoManager.getInstance().getBase()));

            try {
                req.base.user = BaseProto.User.parseFrom(CryptoUtil.decryptBytes(CryptoUtil.emptyString, records.get(lastIndexWhenParseFail).user));
                WmdaLogUtil.d("EventStrategy", "上传userId = " + req.base.user.userId);
            } catch (Exception ex) {
                WmdaLogUtil.e("EventStrategy", ex.toString());
                req.base.user = BaseInfoManager.getInstance().getBase().user;
            }

            // A flag of 1 marks the request as the device's first; reportEvents resets the flag to
            // 0 after a successful upload.
            if (BaseInfoManager.getInstance().getFlag() == 1) {
                userMatch = true;
            }

            req.first = userMatch;
            WmdaLogUtil.d("EventStrategy", "是否是新设备：" + req.first);
            result = req;
        } catch (Exception e) {
            WmdaLogUtil.e("EventStrategy", e.toString());
            // Any other failure while building also drops the rows collected so far, so one bad
            // batch cannot stall the queue.
            this.eventDb.deleteEventsUpTo(tbName, batch.lastId);
            return null;
        } finally {
            WmdaLogUtil.d("EventStrategy", "生成上报body，耗时：" + (System.currentTimeMillis() - t1) + "ms");
        }

        return result;
    }

    /**
     * Runs on the upload thread without the database lock until the server reports success. Rows
     * through lastId are deleted only when the response parses with status 0; any other outcome
     * keeps them for a later round.
     */
    private void reportEvents(int tableIndex, String tbName, ProtoMessage req, String lastId) {
        WmdaLogUtil.i("EventStrategy", "开始上报");
        long t1 = System.currentTimeMillis();
        byte[] bytes = ProtoMessage.toByteArray(req);
        int bodySize = bytes.length;
        int eventSize;
        int evCount;
        // The per-event sizes are computed only for verbose logging, and req must be an
        // ApiProto.Report.Request here.
        if (WmdaLogUtil.verboseLog) {
            eventSize = 0;
            evCount = 0;
            EventProto.Event[] allEvents = ((ApiProto.Report.Request) req).events;
            int eventTotal = allEvents.length;

            for (int index = 0; index < eventTotal; ++index) {
                EventProto.Event ev = allEvents[index];
                eventSize += ProtoMessage.toByteArray(ev).length;
                ++evCount;
            }

            WmdaLogUtil.i("EventStrategy", "上报body大小：" + bodySize + "b，事件大小：" + eventSize + "b，事件条数：" + evCount + "条");
        }

        boolean isWiFi = "wifi".equals(WmdaLogUtil.getNetworkType(this.mContext));
        // The t_event upload time is recorded before the request is sent, so a failed attempt
        // still resets the interval used by checkUploadConditions.
        if (tableIndex == 2) {
            this.lastUploadTime = System.currentTimeMillis();

            try {
                SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("mobile_upload_sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("last_upload_time_time", this.lastUploadTime);
                editor.commit();
            } catch (Exception e) {
                WmdaLogUtil.e("EventStrategy", e.toString());
            }
        }

        HttpManager.HttpResponse response = HttpManager.post(WmdaLogUtil.uploadUrl + "?api_v=" + 2 + "&sdk_v=1.1.2&timestamp=" + System.currentTimeMillis() + "&appid=" + ConfigManager.getInstance().getAppID() + "&p=2&uuid=" + BaseInfoManager.getInstance().getUuid(), bytes, StrategyManager.getInstance().getConfig().compress);
        if (response != null && response.statusCode != 1 && response.data != null) {
            try {
                ApiProto.Report.Response resp = ApiProto.Report.Response.parseFrom(response.data);
                if (resp.status != 0) {
                    WmdaLogUtil.i("EventStrategy", "上报事件失败：" + resp.desc);
                    return;
                }

                // Re-entering the eventDb lock keeps the deletion from overlapping a store on the
                // save thread.
                synchronized (this.eventDb) {
                    this.eventDb.deleteEventsUpTo(tbName, lastId);
                    WmdaLogUtil.i("EventStrategy", "上报事件成功，删除已上报Events，LAST_ID:" + lastId);
                }

                BaseInfoManager.getInstance().setFlag(0);
                // Only successful non-WiFi uploads add to the daily mobile byte count.
                if (!isWiFi) {
                    try {
                        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("mobile_upload_sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        boolean isToday = WmdaLogUtil.isToday(sharedPreferences.getLong("last_upload_success_time", 0L));
                        long mobileSize;
                        // Example: 3000 bytes already sent earlier today plus a 2000-byte body
                        // stores 5000; if the last success was on another day, the count restarts
                        // at 2000.
                        if (isToday) {
                            mobileSize = sharedPreferences.getLong("last_upload_mobile_size", 0L);
                            mobileSize += bodySize;
                        } else {
                            mobileSize = bodySize;
                        }

                        editor.putLong("last_upload_mobile_size", mobileSize);
                        editor.putLong("last_upload_success_time", System.currentTimeMillis());
                        editor.commit();
                        WmdaLogUtil.i("EventStrategy", "当日已使用流量发送：" + mobileSize + "字节");
                    } catch (Exception e) {
                        WmdaLogUtil.e("EventStrategy", e.toString());
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.e("EventStrategy", e.toString());
            }

            WmdaLogUtil.i("EventStrategy", "上报网络请求完成，耗时：" + (System.currentTimeMillis() - t1) + "ms");
        } else {
            WmdaLogUtil.i("EventStrategy", "上报事件失败");
        }

    }

    /**
     * Serves both handler threads; codes 1 and 4 arrive on the save thread, while codes 2, 3 and 5
     * arrive on the upload thread.
     */
    private class EventHandler extends Handler {
        private EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Exceptions are caught and logged so that one failing message does not end the
            // handler thread's loop.
            try {
                switch (msg.what) {
                    case 1:
                        EventStrategy.this.storeEvent(1, msg);
                        break;
                    case 2:
                        EventStrategy.this.uploadEvents(2, "t_event");
                        break;
                    case 3:
                        EventStrategy.this.registerDevice();
                        break;
                    case 4:
                        EventStrategy.this.storeEvent(4, msg);
                        break;
                    case 5:
                        EventStrategy.this.uploadEvents(5, "t_custom_event");
                }
            } catch (Exception e) {
                WmdaLogUtil.e("EventStrategy", e.toString());
            }

        }
    }

    /**
     * Lets buildReportRequest pass the last included record id back to uploadEvents alongside the
     * request it returns.
     */
    private class UploadBatch {
        private String lastId;

        private UploadBatch() {
        }
    }
}
