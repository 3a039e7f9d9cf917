/*
 * Keeps analytics data in a SQLite database with three tables: event strings, optionally
 * AES-encrypted with DataStructManager.encryptKey; per-type network-usage totals; and accumulated
 * app-usage counters. Each public read or write opens the database through the shared DbHelper and
 * closes it in a finally block. findRowId and countRows leave the helper open, because they are
 * called while an outer method holds the database. A SQLiteException during a write deletes the
 * database file, and writes return -2 when the space check fails. getEvents returns at most 1000
 * events with the highest _id read appended, and that id is later passed to deleteSentRecords to
 * remove what was read.
 */
package com.dortefen.wmdalite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.crypto.AesCrypto;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.datastruct.bean.UpdateAppUsedInfo;

import java.io.File;
import java.util.ArrayList;

public class DbAdapter {

    /**
     * One helper per adapter; because every public method closes it, each call reopens the
     * database.
     */
    private final DbHelper dbHelper;

    public DbAdapter(Context context) {
        this(context, "wmdalite");
    }

    public DbAdapter(Context context, String dbName) {
        dbHelper = new DbHelper(context, dbName);
    }

    /**
     * Returns the t_event row count after inserting, -1 on a SQLite failure (after deleting the
     * database file), or -2 when hasEnoughSpace refuses the write.
     */
    public int insertEvent(String data) {
        MDALiteUtil.logDebug("DbAdapter", "insertEventJsonToDB " + data.toString());
        // If encryption throws, data keeps its plain value and is stored unencrypted. getEvents
        // decrypts with the same static key, so rows written under another key fail decryption
        // there and are skipped.
        if (!TextUtils.isEmpty(DataStructManager.encryptKey)) {
            try {
                data = AesCrypto.encrypt(DataStructManager.encryptKey, data);
            } catch (Exception e) {
                MDALiteUtil.logError("DbAdapter", "encrypt event failed " + e.toString());
            }
        }
        if (dbHelper.hasEnoughSpace()) {
            Cursor cursor = null;
            int count = -1;
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("data", data);
                cv.put("create_time", System.currentTimeMillis());
                db.insert("t_event", null, cv);
                cursor = db.rawQuery("SELECT COUNT(*) FROM t_event", null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
            } catch (final SQLiteException e) {
                MDALiteUtil.logError("DbAdapter",
                        "Could not add MDA data to table t_event. Re-initializing database." + e);
                if (cursor != null) cursor.close();
                // Deleting the file lets the next getWritableDatabase call recreate the schema
                // through onCreate.
                dbHelper.deleteDatabaseFile();
            } finally {
                if (cursor != null) cursor.close();
                dbHelper.close();
            }
            return count;
        } else {
            MDALiteUtil.logDebug("DbAdapter", "There is not enough space left on the device to store MDA data, so data was discarded");
            return -2;
        }
    }

    /**
     * Keeps one running total per type: two calls for the same type with used 100 and then 50
     * leave one row with used 150. Returns the t_netstate row count, -1 on failure, or -2 without
     * space.
     */
    public int upsertNetStat(FullHeader.NetStat netStat) {
        if (dbHelper.hasEnoughSpace()) {
            Cursor cursor = null;
            int count = -1;
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                int rowId = findRowId(netStat.type, "t_netstate");
                // _id comes from AUTOINCREMENT and starts at 1, so findRowId's -1 for "not found"
                // can't collide with a real row.
                if (rowId > 0) {
                    db.execSQL("update t_netstate set used = used+" + netStat.used
                            + " where _id = " + rowId);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("type", netStat.type);
                    cv.put("used", netStat.used);
                    cv.put("create_time", System.currentTimeMillis());
                    db.insert("t_netstate", null, cv);
                }
                cursor = db.rawQuery("SELECT COUNT(*) FROM t_netstate", null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
            } catch (final SQLiteException e) {
                MDALiteUtil.logError("DbAdapter",
                        "Could not add MDA data to table t_event. Re-initializing database." + e);
                if (cursor != null) cursor.close();
                dbHelper.deleteDatabaseFile();
            } finally {
                if (cursor != null) cursor.close();
                dbHelper.close();
            }
            return count;
        } else {
            MDALiteUtil.logDebug("DbAdapter", "There is not enough space left on the device to store MDA data, so data was discarded");
            return -2;
        }
    }

    /**
     * t_appused is used as a single accumulating row: the first call inserts it, and later calls
     * update every row. Returns 1 on success, -1 after a SQLite failure, or -2 without space.
     */
    public int upsertAppUsed(UpdateAppUsedInfo info) {
        if (dbHelper.hasEnoughSpace()) {
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                int count = countRows("t_appused");
                if (count > 0) {
                    // With used 5 and both flags set this builds "update t_appused set
                    // used=used+5,otimes = otimes+1 ,pv = pv+1 ", with no WHERE clause.
                    String sql = "update t_appused set used=used+" + info.used;
                    if (info.updateOtimes) {
                        sql += ",otimes = otimes+1 ";
                    }
                    if (info.updatePv) {
                        sql += ",pv = pv+1 ";
                    }
                    db.execSQL(sql);
                } else {
                    ContentValues cv = new ContentValues();
                    if (info.updateOtimes) {
                        // A new row starts each counter at 1 when its flag is set, matching the +1
                        // the update branch would apply.
                        cv.put("otimes", 1);
                    } else {
                        cv.put("otimes", 0);
                    }
                    if (info.updatePv) {
                        cv.put("pv", 1);
                    } else {
                        cv.put("pv", 0);
                    }
                    cv.put("used", info.used);
                    cv.put("create_time", System.currentTimeMillis());
                    db.insert("t_appused", null, cv);
                }
            } catch (final SQLiteException e) {
                MDALiteUtil.logError("DbAdapter", "Could not add MDA data to table t_event. Re-initializing database." + e);
                dbHelper.deleteDatabaseFile();
                return -1;
            } finally {
                dbHelper.close();
            }
            return 1;
        } else {
            MDALiteUtil.logDebug("DbAdapter", "There is not enough space left on the device to store MDA data, so data was discarded");
            return -2;
        }
    }

    /**
     * Returns decrypted events in ascending _id order, with the highest _id read as the final
     * element; returns null when the table is empty or the query fails.
     */
    public ArrayList<String> getEvents() {
        Cursor cursor = null;
        ArrayList<String> arr = null;
        String maxEventId = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "SELECT _id,data FROM t_event ORDER BY _id ASC limit 1000";
            cursor = db.rawQuery(sql, null);
            arr = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Rows are ascending and capped at 1000, so the last row holds the highest _id in
                // this batch. It is recorded before decryption, so a row that fails to decrypt is
                // still covered by the id and removed by deleteSentRecords.
                if (cursor.isLast()) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    maxEventId = cursor.getString(columnIndex);
                }
                int columnIndex = cursor.getColumnIndex("data");
                String data = cursor.getString(columnIndex);
                try {
                    if (!TextUtils.isEmpty(DataStructManager.encryptKey)) {
                        data = AesCrypto.decrypt(DataStructManager.encryptKey, data);
                    }
                    arr.add(data);
                } catch (Exception e) {
                    MDALiteUtil.logDebug("DbAdapter", "decrypt event failed " + e.toString());
                }
            }
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Could not pull records for MDA out of database t_event" + e);
            maxEventId = null;
            arr = null;
        } finally {
            dbHelper.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        // the highest _id read is appended as the last element
        if (maxEventId != null && arr != null) {
            arr.add(maxEventId);
        } else {
            // A batch with no rows leaves maxEventId null, so an empty table yields null, not an
            // empty list.
            arr = null;
        }
        return arr;
    }

    /**
     * Returns every network-usage row, newest first. It returns null if the query can't start, and
     * a partial list if reading fails midway.
     */
    public ArrayList<FullHeader.NetStat> getNetStats() {
        Cursor cursor = null;
        ArrayList<FullHeader.NetStat> arr = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM t_netstate ORDER BY _id desc ";
            cursor = db.rawQuery(sql, null);
            arr = new ArrayList<>();
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("type");
                String type = cursor.getString(columnIndex);
                // Widened from cursor.getInt, so the value read is limited to int range even
                // though the column is INTEGER.
                long used = cursor.getInt(cursor.getColumnIndex("used"));
                arr.add(new FullHeader.NetStat(type, used));
            }
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Could not pull records for MDA out of database t_netstate" + e);
        } finally {
            dbHelper.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * Returns the counters as zeros when the table is empty and null when the query fails. With
     * several rows the loop overwrites the values, so the last row read (the lowest _id, given the
     * descending order) wins.
     */
    public FullHeader.AppUsedInfo getAppUsedInfo() {
        Cursor cursor = null;
        FullHeader.AppUsedInfo ret = null;
        int otimes = 0;
        long used = 0, pv = 0;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM t_appused ORDER BY _id desc ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                otimes = cursor.getInt(cursor.getColumnIndex("otimes"));
                used = cursor.getInt(cursor.getColumnIndex("used"));
                pv = cursor.getInt(cursor.getColumnIndex("pv"));
            }
            ret = new FullHeader.AppUsedInfo(otimes, used, pv);
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Could not pull records for MDA out of database t_netstate" + e);
            ret = null;
        } finally {
            dbHelper.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * maxEventId is the last element returned by getEvents. With "57", ids 1 through 57 are
     * removed and rows inserted after the read, with higher ids, stay for the next batch. Returns
     * the rows left, or -1 after a failure deletes the database file.
     */
    public int deleteSentRecords(String tableName, String maxEventId) {
        Cursor cursor = null;
        int count = -1;
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(tableName, "_id <= " + maxEventId, null);
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Could not clean sent records from " + tableName + e);
            dbHelper.deleteDatabaseFile();
        } finally {
            dbHelper.close();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Empties the table but keeps its schema; on failure the whole database file is deleted
     * instead.
     */
    public void clearTable(String tableName) {
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM " + tableName);
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Could not clean sent records from " + tableName + ", deleting database" + e);
            dbHelper.deleteDatabaseFile();
            return;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Subtracts only the pv that was sent, so views counted after the snapshot survive: with pv 10
     * read, 3 more counted and decreasePv(10), pv becomes 3, while used and otimes reset to 0.
     */
    public void decreasePv(long pv) {
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = countRows("t_appused");
            if (count > 0) {
                String sql = "update t_appused set used=0,otimes = 0,pv = pv-" + pv;
                db.execSQL(sql);
            }
        } catch (SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "SQLiteException" + e);
            dbHelper.deleteDatabaseFile();
            return;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Returns the first matching _id, or -1 when there is no match or the query fails. The helper
     * stays open so the caller's database handle remains usable.
     */
    public int findRowId(String type, String table) {
        Cursor cursor = null;
        Integer rowId = -1;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select _id,type from " + table + " where type=?",
                    new String[]{String.valueOf(type)});
            if (cursor.moveToFirst()) {
                rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (final SQLiteException e) {
            MDALiteUtil.logError("DbAdapter", "Query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rowId;
    }

    /**
     * Any exception yields 0, the same as an empty table, and the helper stays open for the
     * caller.
     */
    public int countRows(final String tableName) {
        int count = 0;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            MDALiteUtil.logError("DbAdapter", "rowCountOfTable exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int countEvents() {
        return countRows("t_event");
    }

    /**
     * Schema version 1 with three tables, each keyed by an AUTOINCREMENT _id and stamped with a
     * create_time in milliseconds.
     */
    public static class DbHelper extends SQLiteOpenHelper {

        private File databaseFile = null;

        public DbHelper(Context context, final String dbName) {
            super(context, dbName, null, 1);
            try {
                // The path is kept for the space check and for deleteDatabaseFile; it stays null
                // if getDatabasePath throws.
                databaseFile = context.getDatabasePath(dbName);
            } catch (Exception e) {
                MDALiteUtil.logError("DbAdapter", "getDatabasePath exception: " + e.toString());
            }
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE " + "t_event"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "data STRING NOT NULL, create_time INTEGER NOT NULL" + ");");
                db.execSQL("CREATE TABLE " + "t_netstate"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type STRING NOT NULL, used INTEGER NOT NULL, create_time INTEGER NOT NULL" + ");");
                db.execSQL("CREATE TABLE " + "t_appused"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " otimes INTEGER NOT NULL, used INTEGER NOT NULL, pv INTEGER NOT NULL, create_time INTEGER NOT NULL" + ");");
            } catch (Exception e) {
                MDALiteUtil.logError("DbAdapter", "onCreate execSQL error: " + e.toString());
            }
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + "t_event");
                db.execSQL("DROP TABLE IF EXISTS " + "t_netstate");
                db.execSQL("DROP TABLE IF EXISTS " + "t_appused");
                db.execSQL("CREATE TABLE " + "t_event"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "data STRING NOT NULL, create_time INTEGER NOT NULL" + ");");
                db.execSQL("CREATE TABLE " + "t_netstate"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type STRING NOT NULL, used INTEGER NOT NULL, create_time INTEGER NOT NULL" + ");");
                db.execSQL("CREATE TABLE " + "t_appused"
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " otimes INTEGER NOT NULL, used INTEGER NOT NULL, pv INTEGER NOT NULL, create_time INTEGER NOT NULL" + ");");
            } catch (Exception e) {
                MDALiteUtil.logError("DbAdapter", "onUpgrade execSQL error: " + e.toString());
            }
        }

        public void deleteDatabaseFile() {
            try {
                // The helper is closed before the file is removed, and the next open builds a
                // fresh database through onCreate.
                close();
                databaseFile.delete();
            } catch (Exception e) {
                MDALiteUtil.logError("DbAdapter", "delete db exception: " + e.toString());
            }
        }

        public boolean hasEnoughSpace() {
            // No file yet means nothing has been stored, so the first write is always allowed.
            if (!databaseFile.exists()) {
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return true;
            }
            // Free space is raised to at least 2 MiB and compared with the database size. With 1
            // MiB free, a 1.5 MiB file passes (2 MiB ≥ 1.5 MiB) but a 3 MiB file fails, so writes
            // stop only when the file exceeds both the free space and 2 MiB.
            final long MIN_SPACE = 2 * 1024 * 1024;
            final long usableSpace = Math.max(databaseFile.getUsableSpace(), MIN_SPACE);
            return usableSpace >= databaseFile.length();
        }
    }
}
