/*
 * Wraps the user table from UserDbHelper: saves, updates, deletes and looks up remembered accounts
 * keyed by user_id, and keeps the table small by trimming the oldest rows after inserts. open()
 * must be called first, since every method uses the database it assigns; close() releases it. Row
 * order for lists and trimming comes from cur_time, which the single-field setters stamp with the
 * current time but full saves take from the model's expireTime. Lookups scan whole-table cursors
 * and close them in finally blocks.
 */
package com.dortefen.loginsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * User database.
 */
public class UserDbManager {

    /**
     * Assigned only by open(); shared by every query and write in this class.
     */
    private SQLiteDatabase database;

    private UserDbHelper helper;

    /**
     * These names must match the CREATE TABLE statement in UserDbHelper.
     */
    private final String tableName = "user";

    private final String columnUserId = "user_id";

    private final String columnRememberUn = "remember_un";

    private final String columnRememberPwd = "remember_pwd";

    private final String columnHeadUrl = "head_url";

    private final String columnUserName = "user_name";

    private final String columnPpu = "user_ppu";

    private final String columnCurTime = "cur_time";

    /**
     * Row cap for queryRecentCursor and the base for the two derived limits below.
     */
    private final int queryLimit = 10;

    /**
     * 16 rows: how many of the oldest rows deleteRedundant removes in one trim.
     */
    private final int trimTarget = queryLimit + 6;

    /**
     * 25 rows: insertUser trims once the count goes above this, e.g. the 26th row deletes the 16
     * oldest and leaves 10.
     */
    private final int maxUsers = queryLimit * 2 + 5;

    public UserDbManager(Context context) {
        helper = new UserDbHelper(context);
    }

    /**
     * On failure the error is only logged and database keeps its previous value, null before the
     * first success, which every other method dereferences.
     */
    public void open() {
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            SdkLogger.logError("DBManager", "openDB-error", e);
        }
    }

    /**
     * Insert-or-update in one transaction: an existing uid gets every column overwritten through
     * updateAll, a new one is inserted, which may trim. endTransaction in finally rolls back if
     * anything throws before setTransactionSuccessful.
     */
    public void saveUser(UserInfo user) {
        database.beginTransaction();
        try {
            if (existsUid(user.uid)) {
                updateAll(user.uid, user);
            } else {
                insertUser(user);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Like saveUser, but an existing row keeps its remember_un and remember_pwd; only user_name,
     * user_ppu, head_url and cur_time are replaced.
     */
    public void updateUser(UserInfo user) {
        database.beginTransaction();
        try {
            if (existsUid(user.uid)) {
                updateProfileWithTime(user.uid, user);
            } else {
                insertUser(user);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Applies saveUser's logic to each entry inside one transaction, so a failure part-way rolls
     * back the whole batch.
     */
    public void saveUsers(List<UserInfo> userList) {
        database.beginTransaction();
        try {
            for (UserInfo user : userList) {

                if (existsUid(user.uid)) {
                    updateAll(user.uid, user);
                } else {
                    insertUser(user);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Relies on the column order in UserDbHelper: uid, nickname, phone, avatar, email, token and
     * expireTime go to user_id, remember_un, remember_pwd, head_url, user_name, user_ppu and
     * cur_time.
     */
    private void insertUser(UserInfo user) {
        database.execSQL("INSERT INTO " + tableName + " VALUES(?, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                        user.uid,
                        user.nickname,
                        user.phone,
                        user.avatar,
                        user.email,
                        user.token,
                        user.expireTime
                });
        // Counting after each insert scans the whole table; a count of -1, meaning no cursor,
        // never triggers the trim.
        int size = countUsers();
        if (size > maxUsers)
            deleteRedundant(trimTarget);
    }

    public void deleteByUid(String uid) {
        // String.valueOf turns a null uid into the text "null", so a null argument matches only a
        // row whose user_id is that literal.
        database.delete(tableName, columnUserId + " = ?", new String[]{
                String.valueOf(uid)
        });
    }

    public void deleteByUsername(String username) {
        // Removes every row with that remembered username, not just one.
        database.delete(tableName, columnRememberUn + " = ?", new String[]{
                String.valueOf(username)
        });
    }

    /**
     * Deletes the limit rows with the smallest cur_time, one deleteByUid call per id, so any other
     * row sharing a deleted uid goes too.
     */
    private void deleteRedundant(int limit) {
        Cursor cursor = null;
        try {
            cursor = queryOldestUidCursor(limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The cursor selects only user_id, which is the column read here.
                    String uid = cursor.getString(cursor.getColumnIndex(columnUserId));
                    deleteByUid(uid);
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "deleteRedundantItem-error", e);
                }
            }
        }
    }

    /**
     * This setter and the ones below each update their own fields and stamp cur_time with the
     * current time, moving the row to the front of newest-first lists; an unknown uid updates
     * nothing.
     */
    public void updateRememberUn(String uid, String rememberUn) {
        ContentValues cv = new ContentValues();
        cv.put(columnRememberUn, rememberUn);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    public void updateRememberPwd(String uid, String rememberPwd) {
        ContentValues cv = new ContentValues();
        cv.put(columnRememberPwd, rememberPwd);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    public void updateCredentials(String uid, String rememberUn, String rememberPwd) {
        ContentValues cv = new ContentValues();
        cv.put(columnRememberUn, rememberUn);
        cv.put(columnRememberPwd, rememberPwd);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    public void updateUserName(String uid, String userName) {
        ContentValues cv = new ContentValues();
        cv.put(columnUserName, userName);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    public void updatePpu(String uid, String ppu) {
        ContentValues cv = new ContentValues();
        cv.put(columnPpu, ppu);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    public void updateHeadUrl(String uid, String headUrl) {
        ContentValues cv = new ContentValues();
        cv.put(columnHeadUrl, headUrl);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    /**
     * Maps email to user_name and token to user_ppu, matching insertUser; cur_time becomes now
     * rather than the model's expireTime.
     */
    public void updateProfile(String uid, UserInfo user) {
        ContentValues cv = new ContentValues();
        cv.put(columnUserName, user.email);
        cv.put(columnPpu, user.token);
        cv.put(columnHeadUrl, user.avatar);
        cv.put(columnCurTime, System.currentTimeMillis());
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    /**
     * Overwrites every column but user_id; cur_time takes expireTime from the model, so ordering
     * follows that value, not the time of the write.
     */
    public void updateAll(String uid, UserInfo user) {
        ContentValues cv = new ContentValues();
        cv.put(columnRememberUn, user.nickname);
        cv.put(columnRememberPwd, user.phone);
        cv.put(columnUserName, user.email);
        cv.put(columnPpu, user.token);
        cv.put(columnHeadUrl, user.avatar);
        cv.put(columnCurTime, user.expireTime);
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    /**
     * Same fields as updateProfile, but cur_time comes from the model's expireTime; updateUser
     * calls this for existing rows.
     */
    public void updateProfileWithTime(String uid, UserInfo user) {
        ContentValues cv = new ContentValues();
        cv.put(columnUserName, user.email);
        cv.put(columnPpu, user.token);
        cv.put(columnHeadUrl, user.avatar);
        cv.put(columnCurTime, user.expireTime);
        database.update(tableName, cv, columnUserId + " = ?", new String[]{uid});
    }

    /**
     * Linear scan of all rows; an empty or null uid returns false without querying.
     */
    public boolean existsUid(String uid) {
        boolean exists = false;
        if (!TextUtils.isEmpty(uid)) {
            Cursor cursor = null;
            try {
                cursor = queryAllCursor();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String uidInDb = cursor.getString(cursor.getColumnIndex(columnUserId));
                        if (uid.equals(uidInDb)) {
                            exists = true;
                            break;
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        SdkLogger.logError("DBManager", "queryIDExist-error", e);
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Same scan as existsUid, but compared against remember_un.
     */
    public boolean existsUsername(String username) {
        boolean exists = false;
        if (!TextUtils.isEmpty(username)) {
            Cursor cursor = null;
            try {
                cursor = queryAllCursor();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String uidInDb = cursor.getString(cursor.getColumnIndex(columnRememberUn));
                        if (username.equals(uidInDb)) {
                            exists = true;
                            break;
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        SdkLogger.logError("DBManager", "queryInputUNExist-error", e);
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Returns a new, empty UserInfo when no row matches rather than null; with several matches the
     * loop keeps going, so the last in cur_time DESC order, the oldest, wins.
     */
    public UserInfo queryByUid(String uid) {
        UserInfo user = new UserInfo();
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String uidInDb = cursor.getString(cursor.getColumnIndex(columnUserId));
                    // Rows with an empty stored uid are skipped, so an empty argument never
                    // matches.
                    if (!TextUtils.isEmpty(uidInDb) && uidInDb.equals(uid)) {
                        user.uid = cursor.getString(
                                cursor.getColumnIndex(columnUserId));
                        user.nickname = cursor.getString(
                                cursor.getColumnIndex(columnRememberUn));
                        user.phone = cursor.getString(
                                cursor.getColumnIndex(columnRememberPwd));
                        user.avatar = cursor.getString(
                                cursor.getColumnIndex(columnHeadUrl));
                        user.email = cursor.getString(
                                cursor.getColumnIndex(columnUserName));
                        user.token = cursor.getString(
                                cursor.getColumnIndex(columnPpu));
                        user.expireTime = cursor.getLong(
                                cursor.getColumnIndex(columnCurTime));
                    }
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "queryByUID-error", e);
                }
            }
        }
        return user;
    }

    /**
     * Returns remembered usernames newest first, from queryRememberedUsers; the list is empty when
     * there are none.
     */
    public ArrayList<String> listUsernames() {
        ArrayList<String> usernames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryRememberedUsers();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String username = cursor.getString(cursor.getColumnIndex(columnRememberUn));
                    usernames.add(username);
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "queryWubaUsers-error", e);
                }
            }
        }
        return usernames;
    }

    /**
     * true returns at most the 10 most recent rows, false returns every row; both are ordered
     * newest first.
     */
    public ArrayList<UserInfo> listUsers(boolean showMore) {
        ArrayList<UserInfo> users = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (showMore) {
                cursor = queryRecentCursor();
            } else {
                cursor = queryAllCursor();
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserInfo user = new UserInfo();
                    user.uid = cursor.getString(
                            cursor.getColumnIndex(columnUserId));
                    user.nickname = cursor.getString(
                            cursor.getColumnIndex(columnRememberUn));
                    user.phone = cursor.getString(
                            cursor.getColumnIndex(columnRememberPwd));
                    user.avatar = cursor.getString(
                            cursor.getColumnIndex(columnHeadUrl));
                    user.email = cursor.getString(
                            cursor.getColumnIndex(columnUserName));
                    user.token = cursor.getString(
                            cursor.getColumnIndex(columnPpu));
                    user.expireTime = cursor.getLong(
                            cursor.getColumnIndex(columnCurTime));

                    // Each row becomes a new UserInfo with the same field mapping as insertUser,
                    // with cur_time read back as a long.
                    users.add(user);
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "queryAllUsers-error", e);
                }
            }
        }
        return users;
    }

    /**
     * Returns "" when no row matches; with several matches the uid of the last row in cursor order
     * is kept, and that query has no ORDER BY.
     */
    public String queryUidByUsername(String username) {
        String uid = "";
        Cursor cursor = null;
        try {
            cursor = queryByUsernameCursor(username);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uid = cursor.getString(cursor.getColumnIndex(columnUserId));
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "queryUIDByInputname-error", e);
                }
            }
        }
        return uid;
    }

    /**
     * Reads the count from a full SELECT * cursor; -1 means no cursor was returned, 0 an empty
     * table.
     */
    public int countUsers() {
        int size = -1;
        Cursor cursor = null;
        try {
            cursor = queryAllCursor();
            if (cursor != null) {
                size = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    SdkLogger.logError("DBManager", "queryUserSize-error", e);
                }
            }
        }
        return size;
    }

    /**
     * NULL values fail the <> '' test too, so rows with a null or an empty remember_un are both
     * left out.
     */
    public Cursor queryRememberedUsers() {
        return database.rawQuery(
                "SELECT * FROM " + tableName + " WHERE " + columnRememberUn + " <> '' ORDER BY " + columnCurTime + " DESC",
                null);
    }

    public Cursor queryAllCursor() {
        return database.rawQuery(
                "SELECT * FROM " + tableName + " ORDER BY " + columnCurTime + " DESC",
                null);
    }

    public Cursor queryUidCursor() {
        return database.rawQuery(
                "SELECT " + columnUserId + " FROM " + tableName,
                null);
    }

    /**
     * Ascending cur_time puts the oldest rows first; with limit 16 and 26 rows, the 16 oldest ids
     * are returned.
     */
    public Cursor queryOldestUidCursor(int limit) {
        String sql = "SELECT " + columnUserId + " FROM " + tableName + " ORDER BY " + columnCurTime + " ASC "
                + " LIMIT " + limit;
        return database.rawQuery(
                sql,
                null);
    }

    /**
     * One-row cursor holding the count in its first column.
     */
    public Cursor countCursor() {
        return database.rawQuery(
                "SELECT COUNT(*) FROM " + tableName,
                null);
    }

    public Cursor queryRecentCursor() {
        String sql = "SELECT * FROM " + tableName + " ORDER BY " + columnCurTime + " DESC "
                + " LIMIT " + queryLimit;
        return database.rawQuery(sql, null);
    }

    private Cursor queryByUsernameCursor(String username) {
        if (username == null) {
            // comparing with NULL never matches a row
            return database.rawQuery("SELECT * FROM " + tableName + " WHERE 0", null);
        }
        String sql = "SELECT * FROM " + tableName + " WHERE " + columnRememberUn + " = ?";
        // The username is bound as a parameter, so it is compared as text.
        return database.rawQuery(sql, new String[]{username});
    }

    /**
     * Does nothing when open never succeeded or the database is already closed.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
