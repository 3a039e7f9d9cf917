/*
 * Funnels analytics writes and uploads through one background HandlerThread per application
 * context. Callers post typed Messages (what 1 event, 5 error event, 3 net state, 4 app-usage
 * info, 2 send), and WorkerHandler applies them to the shared DbAdapter one at a time. Every
 * database access here, in CrashHandler and in SendCallback holds the database's monitor. A send
 * reads the pending rows and posts them over HTTP; on success SendCallback enqueues what 7, so the
 * sent rows are deleted back on the worker thread. MDALiteUtil.errorCount and the
 * "send_data_point" flag of MultiInstanceSyncLogic mark a send in flight, and both are cleared on
 * each outcome.
 */
package com.dortefen.wmdalite.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.datastruct.bean.LastDataInfo;
import com.dortefen.wmdalite.datastruct.bean.UpdateAppUsedInfo;
import com.dortefen.wmdalite.database.DbAdapter;
import com.dortefen.wmdalite.logic.BusinessLogic;
import com.dortefen.wmdalite.logic.MultiInstanceSyncLogic;
import com.dortefen.wmdalite.http.HttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EventDispatcher {

    /**
     * One dispatcher per application context; getInstance here has no null check, unlike the
     * others in this package, so context must be non-null.
     */
    private static final HashMap<Context, EventDispatcher> INSTANCES = new HashMap<Context, EventDispatcher>();
    final Context mContext;
    final DbAdapter database;
    final MessageWorker worker;

    /**
     * Each construction opens a DbAdapter and starts a new HandlerThread; getInstance builds at
     * most one per application context.
     */
    EventDispatcher(Context context) {
        mContext = context;
        database = new DbAdapter(mContext);
        worker = new MessageWorker();
    }

    public static EventDispatcher getInstance(Context context) {
        synchronized (INSTANCES) {
            Context appContext = context.getApplicationContext();
            EventDispatcher ret;
            if (!INSTANCES.containsKey(appContext)) {
                ret = new EventDispatcher(appContext);
                INSTANCES.put(appContext, ret);
            } else {
                ret = INSTANCES.get(appContext);
            }
            return ret;
        }
    }

    /**
     * Queued rather than written directly, so the insert runs on the worker thread instead of the
     * caller's, and the worker may start a send afterwards.
     */
    public void postEvent(String event) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = event;
        worker.enqueue(msg);
    }

    /**
     * Error events are inserted like normal events but do not check whether a send is due.
     */
    public void postErrorEvent(String event) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = event;
        worker.enqueue(msg);
    }

    public void postNetStat(FullHeader.NetStat state) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = state;
        worker.enqueue(msg);
    }

    public void postAppUsedInfo(UpdateAppUsedInfo info) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = info;
        worker.enqueue(msg);
    }

    /**
     * A positive delay goes through enqueueDelayed, which drops this request while a send message
     * is already pending. A zero or negative delay enqueues at once with no such check. Example:
     * scheduleSend(5000) called twice within five seconds leaves a single pending send.
     */
    public void scheduleSend(long delay) {
        Message msg = Message.obtain();
        msg.what = 2;
        if (delay > 0) {
            worker.enqueueDelayed(msg, delay);
        } else {
            worker.enqueue(msg);
        }
    }

    /**
     * Reads the count under the database lock so it does not interleave with worker inserts or
     * deletes; returns 0 when database is null.
     */
    public int getEventCount() {
        int eventscount = 0;
        if (database != null) {
            synchronized (database) {
                eventscount = database.countEvents();
            }
        }
        return eventscount;
    }

    class MessageWorker {
        // outer instance, reached from SendCallback
        final EventDispatcher dispatcher = EventDispatcher.this;
        private Handler mHandler;
        private final Object lock = new Object();

        public MessageWorker() {
            // One Looper thread handles every message, so the branches of handleMessage never run
            // concurrently with each other.
            HandlerThread t = new HandlerThread("com.dortefen.wmdalite.manager.HandleMessage.Worker", 1);
            t.start();
            mHandler = new WorkerHandler(t.getLooper());
        }

        public void enqueue(Message msg) {
            synchronized (lock) {
                if (mHandler == null) {
                    MDALiteUtil.logDebug("HandleMessage", "cannot send msg");
                } else {
                    mHandler.sendMessage(msg);
                }
            }
        }

        public void enqueueDelayed(Message msg, long delayMillis) {
            synchronized (lock) {
                if (mHandler == null) {
                    MDALiteUtil.logDebug("HandleMessage", "cannot send msg");
                } else {
                    // Suppression is keyed only on msg.what, so any pending message of the same
                    // type, delayed or not, causes the new one to be dropped.
                    if (mHandler.hasMessages(msg.what)) {
                        //ignore
                        return;
                    }
                    mHandler.sendMessageDelayed(msg, delayMillis);
                }
            }
        }

        class WorkerHandler extends Handler {
            // outer instance, reached from SendCallback
            final MessageWorker worker = MessageWorker.this;

            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Catching Exception and OutOfMemoryError keeps one bad message from ending the
                // worker thread's loop, so later messages are still processed.
                try {
                    if (msg.what == 1) {
                        final String eventData = (String) msg.obj;
                        synchronized (database) {
                            // A result of zero or less counts as a failure and is only logged; the
                            // event is not retried.
                            if (database.insertEvent(eventData) <= 0) {
                                MDALiteUtil.logDebug("HandleMessage", "insert event to database failed");
                            }
                        }
                        MDALiteUtil.logDebug("HandleMessage", "current event num:" + database.countRows("t_event"));
                        MDALiteUtil.logDebug("HandleMessage", "is Time For Send Event:" + BusinessLogic.getInstance(mContext).isTimeForSendEvent());
                        // Normal events trigger an upload right away once BusinessLogic reports it
                        // is time; otherwise they wait in the table for a later send message.
                        if (BusinessLogic.getInstance(mContext).isTimeForSendEvent()) {
                            sendData();
                        }
                    } else if (msg.what == 5) {
                        final String errorLog = (String) msg.obj;
                        synchronized (database) {
                            if (database.insertEvent(errorLog) <= 0) {
                                MDALiteUtil.logDebug("HandleMessage", "insert error event to database failed");
                            }
                        }
                    } else if (msg.what == 2) {
                        sendData();
                    } else if (msg.what == 3) {
                        FullHeader.NetStat state = (FullHeader.NetStat) msg.obj;
                        synchronized (database) {
                            if (database.upsertNetStat(state) <= 0) {
                                MDALiteUtil.logDebug("HandleMessage", "insert or update netInfo to database failed");
                            }
                        }
                    } else if (msg.what == 4) {
                        UpdateAppUsedInfo info = (UpdateAppUsedInfo) msg.obj;
                        synchronized (database) {
                            if (database.upsertAppUsed(info) <= 0) {
                                MDALiteUtil.logDebug("HandleMessage", "insert or update appused to database failed");
                            }
                        }
                    } else if (msg.what == 7) {
                        LastDataInfo info = (LastDataInfo) msg.obj;
                        onSendFinished(info);
                    }
                } catch (Exception e) {
                    MDALiteUtil.logError("HandleMessage", "Worker throw an unhandle exception" + e.toString());
                } catch (OutOfMemoryError e) {
                    MDALiteUtil.logError("HandleMessage", "Worker throw an unhandle OutOfMemoryError" + e.toString());
                }
            }

            /**
             * Checks run in order: an empty app id returns at once, then another holder of
             * "send_data_point" within the 300L window makes this call back off. Only after both
             * checks is the flag claimed.
             */
            public void sendData() {
                if (TextUtils.isEmpty(DataStructManager.getInstance(mContext).getAppId())) {
                    return;
                }
                if (MultiInstanceSyncLogic.getInstance(mContext).isAccessed("send_data_point", 300L)) {
                    MDALiteUtil.logDebug("HandleMessage", "other instance is send data");
                    return;
                }
                MultiInstanceSyncLogic.getInstance(mContext).setAccessed("send_data_point", true);
                MDALiteUtil.logDebug("HandleMessage", "send data:" + MDALiteUtil.errorCount);
                //防止重复发送
                if (MDALiteUtil.errorCount == 0) {
                    // errorCount 0 means no send in flight. It is set to 1 under the same lock
                    // that reads the rows, so a later send request arriving before the callback
                    // finds it nonzero and skips.
                    boolean posted = false;
                    try {
                        ArrayList<String> events = null;
                        ArrayList<FullHeader.NetStat> netState = null;
                        FullHeader.AppUsedInfo appInfo = null;
                        synchronized (database) {
                            MDALiteUtil.errorCount = 1;
                            events = database.getEvents();
                            netState = database.getNetStats();
                            appInfo = database.getAppUsedInfo();
                        }
                        String lastId = null;
                        ArrayList<String> errorEventList = new ArrayList<String>();
                        // The last element is treated as a marker, not an event: for [e1, e2,
                        // "17"], lastId becomes "17" and only e1 and e2 are reported, while "17"
                        // is later passed to deleteSentRecords.
                        if (events != null) {
                            lastId = events.get(events.size() - 1);
                            events.remove(lastId);
                        }
                        // appInfo is dereferenced without a null check; if getAppUsedInfo returns
                        // null, the finally block releases the in-flight state and the exception
                        // is caught in handleMessage.
                        final LastDataInfo info = new LastDataInfo(lastId, appInfo.getPv());
                        JSONObject json = DataStructManager.getInstance(mContext).buildReportJson(appInfo.getOtimes(), appInfo.getUsed(), appInfo.getPv(), netState, events);
                        MDALiteUtil.logDebug("HandleMessage", "sendEventsData:" + json.toString());
                        // The callback carries lastId and the reported pv, so the matching rows
                        // are trimmed only after the server accepts them.
                        HttpClientManager.post(mContext, MDALiteUtil.reportUrl, new SendCallback(this, info), json, "Authorization", DataStructManager.getInstance(mContext).getAppKey());
                        posted = true;
                    } finally {
                        // Only failures before the post call returns land here; once posted,
                        // SendCallback or onSendFinished clears errorCount and the shared flag.
                        if (!posted) {
                            synchronized (database) {
                                MDALiteUtil.errorCount = 0;
                                MultiInstanceSyncLogic.getInstance(mContext).setAccessed("send_data_point", false);
                            }
                        }
                    }
                }
            }

            /**
             * Runs on the worker thread via message 7. With a non-null info it calls
             * deleteSentRecords with the marker, decreasePv with the reported pv and clears
             * t_netstate. Both in-flight markers are reset on success and on exception, so a
             * failed cleanup does not block later sends.
             */
            public void onSendFinished(LastDataInfo info) {
                try {
                    synchronized (database) {
                        if (info != null) {
                            if (!TextUtils.isEmpty(info.eventLastID)) {
                                database.deleteSentRecords("t_event", info.eventLastID);
                            }
                            database.decreasePv(info.appLastPv);
                            database.clearTable("t_netstate");
                        }
                        MDALiteUtil.errorCount = 0;
                        MultiInstanceSyncLogic.getInstance(mContext).setAccessed("send_data_point", false);
                    }
                } catch (Exception e) {
                    synchronized (database) {
                        MDALiteUtil.errorCount = 0;
                        MultiInstanceSyncLogic.getInstance(mContext).setAccessed("send_data_point", false);
                        MDALiteUtil.logError("HandleMessage", "sendDataFinished exception: " + e.toString());
                    }
                }
            }
        }

    }
}
