/*
 * Receives the HTTP result of one upload started by WorkerHandler.sendData and settles the
 * in-flight state. An error or a rejected body clears MDALiteUtil.errorCount and the shared
 * "send_data_point" flag and leaves the rows stored. An accepted body hands the LastDataInfo back
 * to the worker as message 7, where onSendFinished trims what was sent and clears the state.
 */
package com.dortefen.wmdalite.manager;

import android.os.Message;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.datastruct.bean.LastDataInfo;
import com.android.volley.VolleyError;
import com.dortefen.wmdalite.logic.MultiInstanceSyncLogic;
import com.dortefen.wmdalite.http.HttpClientManager;

import org.json.JSONObject;

class SendCallback implements HttpClientManager.HttpCallback {
    final EventDispatcher.MessageWorker.WorkerHandler handler;
    final LastDataInfo info;

    SendCallback(EventDispatcher.MessageWorker.WorkerHandler handler, LastDataInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void onError(VolleyError exception) {
        // Nothing is deleted on a network error; the rows stay in the database.
        synchronized (handler.worker.dispatcher.database) {
            MDALiteUtil.errorCount = 0;
        }
        MDALiteUtil.logDebug("HandleMessage", "sendEventsData postAsyn fail:" + exception.toString());
        MultiInstanceSyncLogic.getInstance(handler.worker.dispatcher.mContext).setAccessed("send_data_point", false);
    }

    @Override
    public synchronized void onSuccess(JSONObject json) {
        if (json != null) {
            try {
                MDALiteUtil.logDebug("HandleMessage", "sendEventsData postAsyn success:" + MDALiteUtil.reportUrl);
                // The report time is stored for any non-null response, before msgcode is checked.
                DataStructManager.getInstance(handler.worker.dispatcher.mContext).setReportTime(MDALiteUtil.getServerTimeSeconds());
                synchronized (handler.worker.dispatcher.database) {
                    // A msgcode of "2" ends the send without deleting anything. A missing msgcode
                    // makes getString throw and lands in the catch below, which resets the same
                    // state.
                    if ("2".equalsIgnoreCase(json.getString("msgcode"))) {
                        MDALiteUtil.logDebug("HandleMessage", "the send Data format is not correct" + json + MDALiteUtil.reportUrl);
                        MDALiteUtil.errorCount = 0;
                        MultiInstanceSyncLogic.getInstance(handler.worker.dispatcher.mContext).setAccessed("send_data_point", false);
                    } else {
                        MDALiteUtil.logDebug("HandleMessage", "the send Data format is correct" + json.toString() + MDALiteUtil.reportUrl);
                        // Cleanup is enqueued rather than run here, so the deletes happen on the
                        // worker thread in order with the other database messages.
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.obj = info;
                        handler.worker.dispatcher.worker.enqueue(msg);
                    }
                }
            } catch (Exception e) {
                MDALiteUtil.logError("HandleMessage", "send event data,parse response exception:" + e.toString());
                try {
                    synchronized (handler.worker.dispatcher.database) {
                        MDALiteUtil.errorCount = 0;
                    }
                    MultiInstanceSyncLogic.getInstance(handler.worker.dispatcher.mContext).setAccessed("send_data_point", false);
                } catch (Exception e2) {
                    MDALiteUtil.logError("HandleMessage", e2.toString());
                }
            }
        }
    }
}
