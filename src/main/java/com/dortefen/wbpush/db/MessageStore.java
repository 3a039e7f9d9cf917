package com.dortefen.wbpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.PushUtils;
import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceIDInfo;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The push tables of PushDbHelper. Where a method takes a bean only to name its kind, the bean's
 * class picks the table.
 */
public class MessageStore {
    /**
     * One store per process. Building it on the application context keeps no activity alive.
     */
    private static MessageStore instance;
    private final PushDbHelper helper;
    private final Gson gson = new Gson();

    private MessageStore(Context context) {
        helper = new PushDbHelper(context.getApplicationContext());
    }

    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context);
        }
        return instance;
    }

    /**
     * Each helper holds the store's lock only while it runs. A cursor from select is walked after
     * the lock is released.
     */
    private synchronized long insert(String table, ContentValues values) {
        return helper.getWritableDatabase().insert(table, null, values);
    }

    private synchronized int delete(String table, String where, String... args) {
        return helper.getWritableDatabase().delete(table, where, args);
    }

    private synchronized Cursor select(String sql, String... args) {
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * The id columns shared by the alive-report and token tables.
     */
    private static ContentValues head(DeviceIDInfo p) {
        ContentValues cv = new ContentValues();
        cv.put("appid", p.appid);
        cv.put("version", p.version);
        cv.put("devid", p.devid);
        return cv;
    }

    public void insertMessage(HistoryMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("msgid", m.msgid);
        cv.put("customer", m.customer);
        // Booleans are stored as "true" or "false" text and read back with Boolean.parseBoolean,
        // so any other text reads as false.
        cv.put("passthrough", String.valueOf(m.passthrough));
        cv.put("receivertime", m.receivertime);
        insert("HistoryMessage", cv);
    }

    /**
     * The argument only names the kind and is not read. Every row comes back, in no set order.
     */
    public ArrayList<HistoryMessage> queryMessage(HistoryMessage kind) {
        ArrayList<HistoryMessage> list = new ArrayList<HistoryMessage>();
        Cursor c = select("SELECT msgid, customer, passthrough, receivertime FROM HistoryMessage");
        while (c.moveToNext()) {
            list.add(new HistoryMessage(c.getString(0), c.getString(1), Boolean.parseBoolean(c.getString(2)), c.getLong(3)));
        }
        c.close();
        return list;
    }

    public void deleteBefore(HistoryMessage kind, long seconds) {
        // Drops rows received before the given time. receivertime and seconds must use the same
        // unit.
        delete("HistoryMessage", "receivertime < ?", String.valueOf(seconds));
    }

    public void saveUnCallBackMessage(UnCallBackMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("userid", m.userid);
        cv.put("messageid", m.messageid);
        cv.put("messagecontent", m.messagecontent);
        // The type is stored by ordinal, so reordering Push.MessageType changes how stored rows
        // read back. A null type is stored as 0.
        cv.put("messagetype", m.messagetype == null ? 0 : m.messagetype.ordinal());
        // The extras are kept as JSON and read back as a string-to-string map.
        cv.put("messageoinfos", gson.toJson(m.messageoinfos));
        cv.put("passthrough", String.valueOf(m.passThrough));
        cv.put("messagetitle", m.messageTitle);
        cv.put("messagedesc", m.messageDesc);
        insert("UnCallBackMessage", cv);
    }

    public void saveArriveReport(ArriveReportParameter p) {
        ContentValues cv = new ContentValues();
        cv.put("msgid", p.msgid);
        // The whole report is stored as JSON. msgid also has its own column so a report can be
        // deleted by id.
        cv.put("data", gson.toJson(p));
        insert("UnReportMessage", cv);
    }

    /** The kept messages (for an UnCallBackMessage) or the reports not yet sent. */
    public ArrayList query(Object kind) {
        ArrayList list = new ArrayList();
        // Any other kind, null included, reads the unsent reports.
        if (kind instanceof UnCallBackMessage) {
            Cursor c = select("SELECT userid, messageid, messagecontent, messagetype, messageoinfos, passthrough, messagetitle, messagedesc FROM UnCallBackMessage");
            while (c.moveToNext()) {
                Push.PushMessage pm = new Push.PushMessage();
                pm.messageID = c.getString(1);
                pm.messageContent = c.getString(2);
                // A stored ordinal outside MessageType's range throws here.
                pm.messageType = Push.MessageType.values()[c.getInt(3)];
                pm.messageInfos = gson.fromJson(c.getString(4), new TypeToken<HashMap<String, String>>() { }.getType());
                list.add(new UnCallBackMessage(pm, c.getString(0), Boolean.parseBoolean(c.getString(5)), c.getString(6), c.getString(7)));
            }
            c.close();
        } else {
            Cursor c = select("SELECT data FROM UnReportMessage");
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ArriveReportParameter.class));
            }
            c.close();
        }
        return list;
    }

    /** Drops a kept message by id or by user, or a report by message id. */
    public void delete(Object kind, String key) {
        if (kind instanceof UnCallBackMessage) {
            // The key is matched against both columns, so one call drops a message by id or every
            // message of a user.
            delete("UnCallBackMessage", "messageid = ? OR userid = ?", key, key);
        } else {
            delete("UnReportMessage", "msgid = ?", key);
        }
    }

    /** A report that can't be sent is dropped. */
    public void markInvalid(ArriveReportParameter p, String reason, String unused) {
        PushUtils.logError("MessageStore", "drop report: " + reason);
        // Deletes every report whose msgid is null or empty. p's fields and the last argument are
        // not read.
        delete("UnReportMessage", "msgid IS NULL OR msgid = ''");
    }

    public void insertAliveReport(AliveReportParameter p) {
        ContentValues cv = head(p);
        cv.put("userid", p.userid);
        cv.put("time", p.time);
        insert("AliveReportParameter", cv);
    }

    public void deleteAliveReport(AliveReportParameter p) {
        // Every alive report with the same time is deleted, not only p's.
        delete("AliveReportParameter", "time = ?", p.time);
    }

    /** Newest first. */
    public ArrayList<AliveReportParameter> queryAliveReports(AliveReportParameter kind) {
        ArrayList<AliveReportParameter> list = new ArrayList<AliveReportParameter>();
        // Rows are sorted by the time column as stored. The last two fields are not stored and
        // come back null.
        Cursor c = select("SELECT version, appid, devid, userid, time FROM AliveReportParameter ORDER BY time DESC");
        while (c.moveToNext()) {
            list.add(new AliveReportParameter(new DeviceIDInfo(c.getInt(0), c.getString(1), c.getString(2)), c.getString(3), c.getString(4), null, null));
        }
        c.close();
        return list;
    }

    public int countAliveReports(AliveReportParameter kind) {
        // Counts by loading every row.
        return queryAliveReports(kind).size();
    }

    public void saveDeviceResponse(DeviceResponseInfo info) {
        // Deleting before inserting keeps at most one row per devid.
        delete("DeviceResponseInfo", "devid = ?", info.devid);
        ContentValues cv = new ContentValues();
        cv.put("devid", info.devid);
        cv.put("msgCode", info.msgCode);
        cv.put("msgdesc", info.msgdesc);
        // The access list is kept as JSON and read back as a list of AccessInfo.
        cv.put("accessinfo", gson.toJson(info.push));
        cv.put("binduser", String.valueOf(info.binduser));
        insert("DeviceResponseInfo", cv);
    }

    public DeviceResponseInfo queryDeviceResponse(DeviceResponseInfo kind, String devid) {
        DeviceResponseInfo info = null;
        Cursor c = select("SELECT msgCode, msgdesc, accessinfo, binduser FROM DeviceResponseInfo WHERE devid = ?", devid);
        // Only the first row is used. The result is null when no row has this devid.
        if (c.moveToFirst()) {
            info = new DeviceResponseInfo(c.getInt(0), c.getString(1), devid, Boolean.parseBoolean(c.getString(3)),
                    gson.<ArrayList<DeviceResponseInfo.AccessInfo>>fromJson(c.getString(2), new TypeToken<ArrayList<DeviceResponseInfo.AccessInfo>>() { }.getType()));
        }
        c.close();
        return info;
    }

    public void saveTokenParameter(TokenParameter p) {
        // One row per appid, replaced on each save.
        delete("TokenParameter", "appid = ?", String.valueOf(p.appid));
        ContentValues cv = head(p);
        for (TokenParameter.TokenInfo t : p.token_list) {
            // Each token goes into the column named by its type. queryTokenParameter reads back
            // only the mi and gt columns.
            cv.put(t.type, t.token);
        }
        cv.put("brand", p.info.brand);
        cv.put("imei", p.info.imei);
        cv.put("mac", p.info.mac);
        cv.put("appver", p.info.appver);
        cv.put("devtmodel", p.info.devtmodel);
        cv.put("osver", p.info.osver);
        cv.put("pn", p.info.pn);
        insert("TokenParameter", cv);
    }

    /** The stored tokens of an app, with the device info they were bound with. */
    public TokenParameter queryTokenParameter(TokenParameter current, String appid) {
        TokenParameter p = null;
        Cursor c = select("SELECT version, devid, mi, gt, brand, imei, mac, appver, devtmodel, osver, pn FROM TokenParameter WHERE appid = ?", String.valueOf(appid));
        if (c.moveToFirst()) {
            // the columns hold part of the info; the rest is taken as it is now
            DeviceInfo info = gson.fromJson(gson.toJson(current.info), DeviceInfo.class);
            info.brand = c.getString(4);
            info.imei = c.getString(5);
            info.mac = c.getString(6);
            info.appver = c.getString(7);
            info.devtmodel = c.getString(8);
            info.osver = c.getString(9);
            info.pn = c.getString(10);
            // Columns mi and gt become the two tokens. allowread is taken from current, not from
            // the table.
            p = new TokenParameter(new DeviceIDInfo(c.getInt(0), appid, c.getString(1)), info, c.getString(2), c.getString(3), current.allowread);
        }
        c.close();
        return p;
    }
}
