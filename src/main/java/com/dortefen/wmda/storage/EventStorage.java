/*
 * Keeps a queue of events in SQLite, in two tables (t_event and t_custom_event) with the same
 * columns: a data blob, a user id, a user blob and a creation time. Callers insert events and read
 * the oldest ones in batches by ascending _id, capped at about 1 MB. After an upload they delete
 * every row up to the highest uploaded id, and the returned row counts let them decide when to
 * trim the queue. Each method opens the database through one shared helper and closes it in
 * finally, so no connection is held between calls. A failed write deletes the whole database file.
 */
package com.dortefen.wmda.storage;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmda.util.WmdaLogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Description 数据库操作
 */

public class EventStorage {

    private Context mContext;

    /**
     * Shared by every method; since each method closes it in finally, the next call opens a fresh
     * connection.
     */
    private final EventDbHelper dbHelper;

    public EventStorage(Context context) {
        mContext = context;
        dbHelper = new EventDbHelper(mContext, "wmda.db");
    }

    /**
     * Returns -1 when the database file path is unknown or the file does not exist yet.
     */
    public long getDbSize() {
        return dbHelper.getLength();
    }

    /**
     * Falls back to 10485760 bytes (10 × 1024 × 1024) when the file is missing or the API level is
     * below 9.
     */
    public long getFreeSpace() {
        return dbHelper.getUsableSpace();
    }

    /**
     * 向数据库表里面插入一条事件
     *
     * @return -1 插入失败或者插入异常<br>否则返回插入后表中的事件总数
     */
    public int insertEvent(String table, byte[] data, String user_id, byte[] user) {
        // Stays -1 when the table name is empty or any step throws; otherwise it holds the row
        // count after the insert.
        int res = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(table)) {
            try {
                db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                if (user_id == null) {
                    user_id = "";
                }
                // The data and user columns are NOT NULL, so a null blob makes insert() return -1
                // without throwing, and the method still returns the current row count.
                cv.put("data", data);
                cv.put("user_id", user_id);
                cv.put("user", user);
                cv.put("create_time", System.currentTimeMillis());
                db.insert(table, null, cv);
                // The table name is concatenated into the SQL, so it must be one of the table
                // names created in onCreate.
                String sql = "SELECT COUNT(*) FROM " + table;
                cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                res = cursor.getInt(0);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "事件插入异常：" + e);
                // The cursor is closed and nulled here so that finally does not close it a second
                // time after the file is deleted.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // Any failure deletes the whole database file, which drops all events in both
                // tables, and -1 is returned.
                dbHelper.deleteDatabase();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                dbHelper.close();
            }
        } else {
            WmdaLogUtil.error("Storage", "事件插入失败，表名称为空");
        }
        return res;
    }

    /**
     * 删除数据库表头
     */
    public void deleteOldestEvent(String table) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String firstId = "";
        if (!TextUtils.isEmpty(table)) {
            try {
                db = dbHelper.getWritableDatabase();
                // The smallest _id is the oldest row because AUTOINCREMENT ids only grow.
                String querySql = "SELECT * FROM " + table + " ORDER BY _id ASC LIMIT 1";
                cursor = db.rawQuery(querySql, null);
                // The column count comes from the schema, so an empty table still passes this
                // check and ends with firstId left empty.
                if (cursor.getColumnCount() > 0) {
                    while (cursor.moveToNext()) {
                        int firstIndex = cursor.getColumnIndex("_id");
                        firstId = cursor.getString(firstIndex);
                        // With LIMIT 1 there is at most one row; moving back to the first row
                        // makes the next moveToNext pass the end, so the loop runs once.
                        cursor.moveToFirst();
                    }
                    if (TextUtils.isEmpty(firstId)) {
                        WmdaLogUtil.debug("Storage", "First Id 为空");
                    } else {
                        db.delete(table, "_id = " + firstId, null);
                    }
                } else {
                    WmdaLogUtil.debug("Storage", "数据库为空，无需删除");
                }
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "删除表头异常：" + e);
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // As in insertEvent, a failure deletes the database file.
                dbHelper.deleteDatabase();
            } finally {
                dbHelper.close();

                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            WmdaLogUtil.error("Storage", "删除表头失败，表名称为空");
        }
    }

    /**
     * 从数据库获取事件列表
     *
     * @param limit 默认1000，数据量超过1MB时折半获取
     */
    public ArrayList<EventRecord> queryEvents(String table, int limit) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        ArrayList<EventRecord> events = null;
        if (!TextUtils.isEmpty(table)) {
            try {
                db = dbHelper.getReadableDatabase();
                // 默认1000条，如果数据量超过1MB，就折半获取数据
                int size = limit <= 0 ? 1000 : limit;
                events = new ArrayList<EventRecord>();
                // Halving loop. For example, 1000 rows of 2000 bytes each: row 525 pushes sumSize
                // past 1048576, so 524 rows are collected, then cleared, and size becomes 1000 / 2
                // = 500. The 500 rows, about 1,000,000 bytes, then fit and are returned.
                while (size >= 1) {
                    int sumSize = 0;
                    String sql = "SELECT _id,data,user_id,user FROM " + table + " ORDER BY _id ASC limit " + size;
                    cursor = db.rawQuery(sql, null);
                    try {
                        while (cursor.moveToNext()) {
                            try {
                                String id = cursor.getString(cursor.getColumnIndex("_id"));
                                byte[] event = cursor.getBlob(cursor.getColumnIndex("data"));
                                String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                byte[] user = cursor.getBlob(cursor.getColumnIndex("user"));
                                EventRecord er = new EventRecord();
                                er.id = id;
                                er.data = event;
                                er.userId = user_id;
                                er.user = user;
                                sumSize = sumSize + er.size();
                                // When size is 1, a single row larger than 1 MB is still accepted,
                                // so the loop always ends with at least one row if the table has
                                // any.
                                if (sumSize <= 1024 * 1024 * 1 || size == 1) {
                                    events.add(er);
                                } else {
                                    break;
                                }
                            } catch (Exception e) {
                                // A row that fails to read is logged and skipped; its size is
                                // never added to sumSize.
                                WmdaLogUtil.error("Storage", e.toString());
                            }
                        }
                        // The whole batch fit, or there were no rows (sumSize 0), so the collected
                        // list is final.
                        if (sumSize <= 1024 * 1024 * 1 || size == 1) {
                            break;
                        }
                    } catch (IllegalStateException e) {
                        WmdaLogUtil.debug("Storage", e.toString());
                    }
                    // Halves the number of rows the cursor actually returned rather than the
                    // requested size, so a table shorter than the limit shrinks from its real
                    // length.
                    size = cursor.getCount() / 2;
                    WmdaLogUtil.debug("Storage", "数据量超过限制,折半上报数据,上报条数: " + size);
                    events.clear();
                }
            } catch (Exception e) {
                // Rows gathered before an exception are still returned; null comes back only when
                // the table name is empty or the database cannot be opened before the list is
                // created.
                WmdaLogUtil.error("Storage", "获取事件异常：" + e.toString());
            } finally {
                dbHelper.close();

                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            WmdaLogUtil.error("Storage", "获取事件失败，表名称为空");
        }
        return events;
    }

    /**
     * 按 上传事件最大ID 清理数据库中此ID 之前已上传的事件
     */
    public int deleteEventsUpTo(String table, String id) {
        // Returns the number of rows left after the delete, or -1 on failure.
        int res = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(table)) {
            try {
                db = dbHelper.getWritableDatabase();
                // Removes every row whose _id is at most the given id; rows inserted after the
                // upload have larger AUTOINCREMENT ids and survive.
                db.delete(table, "_id <= " + id, null);
                String sql = "SELECT COUNT(*) FROM " + table;
                cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                res = cursor.getInt(0);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "清除数据异常：lastId = " + id + "\n异常：" + e.toString());
                // As with the other writes, a failure deletes the whole database file.
                dbHelper.deleteDatabase();
            } finally {
                dbHelper.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            WmdaLogUtil.error("Storage", "清空数据库中之前上传的事件失败，表名称为空");
        }
        return res;
    }

    /**
     * 获取表中事件总量
     */
    public int countEvents(String table) {
        // Unlike insertEvent, errors yield 0 here and the database is not deleted.
        int res = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (!TextUtils.isEmpty(table)) {
            try {
                db = dbHelper.getReadableDatabase();
                String sql = "SELECT COUNT(*) FROM " + table;
                cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                res = cursor.getInt(0);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "获取事件数异常：" + e.toString());
            } finally {
                dbHelper.close();

                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            WmdaLogUtil.error("Storage", "获取已存储事件数失败，表名称为空");
        }
        return res;
    }

    public static class EventDbHelper extends SQLiteOpenHelper {
        private final String DATA_BASE_NAME;
        private File databaseFile = null;

        public EventDbHelper(Context context, String name) {
            // Schema version 2 decides whether onCreate, onUpgrade or onDowngrade runs when the
            // database is opened.
            super(context, name, null, 2);
            DATA_BASE_NAME = name;
            try {
                // If the lookup fails, databaseFile stays null. getLength then returns -1,
                // getUsableSpace uses its fallback, and deleteDatabase throws inside its try, so
                // the error is only logged.
                databaseFile = context.getDatabasePath(DATA_BASE_NAME);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "获取数据库路径异常：" + e.toString());
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Both tables share one column layout, so every EventStorage method works on
                // either by name.
                final String sql_1 = "CREATE TABLE t_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB NOT NULL, user_id STRING, user BLOB NOT NULL, create_time INTEGER NOT NULL);";
                db.execSQL(sql_1);
                final String sql_2 = "CREATE TABLE t_custom_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB NOT NULL, user_id STRING, user BLOB NOT NULL, create_time INTEGER NOT NULL);";
                db.execSQL(sql_2);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "数据库创建异常：" + e.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Upgrading keeps existing t_event rows and only creates t_custom_event; if that
                // table already exists, execSQL throws and the error is logged.
                final String sql = "CREATE TABLE t_custom_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB NOT NULL, user_id STRING, user BLOB NOT NULL, create_time INTEGER NOT NULL);";
                db.execSQL(sql);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "数据库升级异常：" + e.toString());
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Downgrading drops both tables, so all stored events are lost, and onCreate then
                // rebuilds them empty.
                String sql_1 = "DROP TABLE IF EXISTS t_event";
                db.execSQL(sql_1);
                String sql_2 = "DROP TABLE IF EXISTS t_custom_event";
                db.execSQL(sql_2);
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "数据库降级异常：" + e.toString());
            }
            onCreate(db);
        }

        public void deleteDatabase() {
            try {
                // Closing first means no open connection is left on the deleted file; the next
                // getWritableDatabase creates a new file through onCreate.
                close();
                databaseFile.delete();
            } catch (Exception e) {
                WmdaLogUtil.error("Storage", "数据库删除异常：" + e.toString());
            }
        }
        
        @TargetApi(9)
        public long getUsableSpace() {
            if (Build.VERSION.SDK_INT >= 9 && databaseFile != null && databaseFile.exists()) {
                return databaseFile.getUsableSpace();
            }
            return 10485760L;
        }

        public long getLength() {
            if (databaseFile != null && databaseFile.exists()) {
                return databaseFile.length();
            }
            return -1;
        }

    }

    /**
     * 事件Bean
     */
    public static class EventRecord {
        public byte[] data;
        public byte[] user;
        public String id;
        public String userId;

        /**
         * An approximate size in bytes: string lengths count characters and blobs count bytes. It
         * is private but still callable from queryEvents because the class is nested.
         */
        private int size() {
            int size = 0;
            size = size + (id == null ? 0 : id.length());
            size = size + (data == null ? 0 : data.length);
            size = size + (userId == null ? 0 : userId.length());
            size = size + (user == null ? 0 : user.length);
            return size;
        }
    }

}
