/*
 * Keeps the SQLite schema of "WBPush.db" at version 3, with six tables of push data: token
 * parameters, alive reports, messages awaiting callback, device responses, received message
 * history, and messages awaiting report. SQLiteOpenHelper calls onCreate for a new file, onUpgrade
 * when the stored version is lower and onDowngrade when it is higher. Upgrades rebuild only the
 * tables whose layout changed and leave the rest with their rows. A downgrade drops all six and
 * recreates them through onCreate. Every SQL error is caught and logged instead of rethrown, so
 * the framework still records the new version after a failed statement.
 */
package com.dortefen.wbpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.wbpush.PushUtils;

public class PushDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBOpenHelper";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. The switch there must
     * then gain a path from each older number to the new one, or those databases keep their old
     * tables.
     */
    private static final int DB_VERSION = 3;

    public PushDbHelper(Context context) {
        // No CursorFactory is passed, so default cursors are used. The file is only opened or
        // created on the first getReadableDatabase or getWritableDatabase call.
        super(context, "WBPush.db", null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // All six statements share one try, so if one fails the tables after it are not created.
        // The framework's transaction then commits the ones already made, since the exception is
        // swallowed.
        try {
            // SQLite uses type affinity and does not enforce sizes such as varchar(128) or
            // integer(64). They only describe expected lengths.
            db.execSQL("CREATE TABLE TokenParameter"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "appid varchar(128),"
                    + "version integer(64),"
                    + "devid varchar(128),"
                    + "mi varchar(256),"
                    + "gt varchar(256),"
                    + "brand varchar(64),"
                    + "imei varchar(64),"
                    + "mac varchar(64),"
                    + "appver varchar(64),"
                    + "devtmodel varchar(64),"
                    + "osver varchar(64),"
                    + "pn varchar(64)"
                    + ")");

            db.execSQL("CREATE TABLE AliveReportParameter"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "appid varchar(128),"
                    + "version integer(64),"
                    + "devid varchar(128),"
                    + "userid varchar(128),"
                    + "time integer(64)"
                    + ")");

            db.execSQL("CREATE TABLE UnCallBackMessage"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "userid varchar(128),"
                    + "messageid varchar(128),"
                    + "messagecontent varchar(4000),"
                    + "messagetype integer(64),"
                    + "messageoinfos varchar(256),"
                    + "passthrough varchar(64),"
                    + "messagetitle varchar(128),"
                    + "messagedesc varchar(256)"
                    + ")");

            db.execSQL("CREATE TABLE DeviceResponseInfo"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "devid varchar(128),"
                    + "msgCode integer(128),"
                    + "msgdesc varchar(256),"
                    + "accessinfo varchar(512),"
                    + "binduser varchar(64)"
                    + ")");

            db.execSQL("CREATE TABLE HistoryMessage"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "msgid varchar(128),"
                    + "customer varchar(256),"
                    + "passthrough varchar(64),"
                    + "receivertime integer(64)"
                    + ")");

            // data is NOT NULL, so every insert into this table must supply it or the insert
            // fails.
            db.execSQL("CREATE TABLE UnReportMessage"
                    + " ("
                    + "id"
                    + " integer primary key autoincrement,"
                    + "msgid varchar(128),"
                    + "data STRING NOT NULL)");

            PushUtils.logDebug(TAG, "execSQL success:");
        } catch (Exception e) {
            PushUtils.logError(TAG, "execSQL error:" + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PushUtils.logDebug(TAG, "onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);

        // Dispatches on the stored version, and each case checks which target it is going to. Any
        // other oldVersion, including 3, falls to default and changes nothing.
        switch (oldVersion) {
            case 1:
                try {
                    // From 1 to 2 only UnReportMessage is new, so it is added and the rows in
                    // every other table are kept.
                    if (newVersion == 2) {
                        db.execSQL("CREATE TABLE UnReportMessage"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "msgid varchar(128),"
                                + "data STRING NOT NULL)");

                        PushUtils.logDebug(TAG, "onUpgrade CREATE TABLE UnReportMessage");
                    } else if (newVersion == 3) {
                        db.execSQL("CREATE TABLE UnReportMessage"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "msgid varchar(128),"
                                + "data STRING NOT NULL)");
                        PushUtils.logDebug(TAG, "onUpgrade CREATE TABLE UnReportMessage");

                        // Dropping and recreating discards existing token rows instead of
                        // migrating them. This column list must match onCreate so new and upgraded
                        // databases end up alike.
                        db.execSQL("DROP TABLE IF EXISTS TokenParameter");
                        db.execSQL("CREATE TABLE TokenParameter"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "appid varchar(128),"
                                + "version integer(64),"
                                + "devid varchar(128),"
                                + "mi varchar(256),"
                                + "gt varchar(256),"
                                + "brand varchar(64),"
                                + "imei varchar(64),"
                                + "mac varchar(64),"
                                + "appver varchar(64),"
                                + "devtmodel varchar(64),"
                                + "osver varchar(64),"
                                + "pn varchar(64)"
                                + ")");

                        // Same rebuild for DeviceResponseInfo: its stored rows are lost, and its
                        // layout must stay identical to the one in onCreate.
                        db.execSQL("DROP TABLE IF EXISTS DeviceResponseInfo");
                        db.execSQL("CREATE TABLE DeviceResponseInfo"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "devid varchar(128),"
                                + "msgCode integer(128),"
                                + "msgdesc varchar(256),"
                                + "accessinfo varchar(512),"
                                + "binduser varchar(64)"
                                + ")");
                    }
                } catch (Exception e) {
                    // Statements run in order, so an error here leaves the earlier ones applied
                    // and the later ones skipped, with only this log to show it.
                    PushUtils.logError(TAG, "onUpgrade error:" + e.toString());
                }
                break;

            case 2:
                try {
                    // UnReportMessage already exists at version 2, so only the two rebuilt tables
                    // are handled here.
                    if (newVersion == 3) {
                        db.execSQL("DROP TABLE IF EXISTS TokenParameter");
                        db.execSQL("CREATE TABLE TokenParameter"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "appid varchar(128),"
                                + "version integer(64),"
                                + "devid varchar(128),"
                                + "mi varchar(256),"
                                + "gt varchar(256),"
                                + "brand varchar(64),"
                                + "imei varchar(64),"
                                + "mac varchar(64),"
                                + "appver varchar(64),"
                                + "devtmodel varchar(64),"
                                + "osver varchar(64),"
                                + "pn varchar(64)"
                                + ")");

                        db.execSQL("DROP TABLE IF EXISTS DeviceResponseInfo");
                        db.execSQL("CREATE TABLE DeviceResponseInfo"
                                + " ("
                                + "id"
                                + " integer primary key autoincrement,"
                                + "devid varchar(128),"
                                + "msgCode integer(128),"
                                + "msgdesc varchar(256),"
                                + "accessinfo varchar(512),"
                                + "binduser varchar(64)"
                                + ")");
                    }
                } catch (Exception e) {
                    PushUtils.logError(TAG, "onUpgrade error:" + e.toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // IF EXISTS lets each drop succeed whichever of these tables the newer schema left
            // behind.
            db.execSQL("DROP TABLE IF EXISTS TokenParameter");
            db.execSQL("DROP TABLE IF EXISTS AliveReportParameter");
            db.execSQL("DROP TABLE IF EXISTS UnCallBackMessage");
            db.execSQL("DROP TABLE IF EXISTS DeviceResponseInfo");
            db.execSQL("DROP TABLE IF EXISTS HistoryMessage");
            db.execSQL("DROP TABLE IF EXISTS UnReportMessage");

        } catch (Exception e) {
            PushUtils.logError(TAG, "onDowngrade error:" + e.toString());
        }
        // Runs outside the try, so the schema is rebuilt even if a drop failed. A CREATE on a
        // table that is still there then fails inside onCreate and is only logged.
        onCreate(db);
    }
}
