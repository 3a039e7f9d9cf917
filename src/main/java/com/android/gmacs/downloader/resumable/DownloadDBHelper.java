/*
 * Stores DownloadInfo records in DownloadDB's table, one row per url, and finds each row by
 * StringUtil.MD5 of the url rather than by the url itself. Every method opens a fresh DownloadDB
 * helper and writable database, runs its statement, then closes both the database and the helper
 * in finally. No connection is held between calls, so callers need no open or close order. Caught
 * errors are logged through GLog and swallowed: writes then change nothing, query returns null and
 * the list queries return null.
 */
package com.android.gmacs.downloader.resumable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

class DownloadDBHelper {
    /**
     * Tag passed to every GLog call in this class.
     */
    private String TAG = DownloadDBHelper.class.getSimpleName();
    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static DownloadDBHelper instance = new DownloadDBHelper();

    private DownloadDBHelper() {
    }

    public static DownloadDBHelper getInstance() {
        return instance;
    }

    /**
     * Returns at once when downloadInfo is null or its url is empty. Because urlMD5 is the primary
     * key and replace is used, a second insert for the same url overwrites the earlier row instead
     * of failing.
     */
    public void insert(DownloadInfo downloadInfo, Context context) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.url)) {
            return;
        }
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            ContentValues downloadInfos = new ContentValues();
            downloadInfos.put("fileName", downloadInfo.fileName);
            downloadInfos.put("filepath", downloadInfo.filePath);
            downloadInfos.put("url", downloadInfo.url);
            downloadInfos.put("urlMD5", StringUtil.MD5(downloadInfo.url));
            downloadInfos.put("totalLength", downloadInfo.totalLength);
            downloadInfos.put("currentLength", downloadInfo.currentLength);
            // downloadInfo.state must be set; a null state throws a NullPointerException, which
            // the SQLException catch below does not take.
            downloadInfos.put("state", downloadInfo.state.value);
            db.replace(DownloadDB.TABLE_NAME, null, downloadInfos);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
    }

    /**
     * Sets only the currentLength column of the row whose urlMD5 matches this url. If no row
     * matches, the UPDATE affects nothing and no error is raised.
     */
    public void updateCurrentLength(String url, long length, Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadDB.TABLE_NAME + " SET currentLength = " + length
                    + " where urlMD5 = '" + StringUtil.MD5(url) + "'");
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
    }

    /**
     * Sets the stored state value of the url's row; a missing row is left alone. Any Exception is
     * caught, so a null downloadState is logged rather than thrown.
     */
    public void updateState(String url, DownloadState downloadState, Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadDB.TABLE_NAME + " SET state = " + downloadState.value
                    + " WHERE urlMD5 = '" + StringUtil.MD5(url) + "'");
            // Closing here is safe because finally calls close only while db.isOpen() still
            // reports true.
            db.close();
        } catch (Exception sqlException) {
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
    }

    /**
     * Rewrites every row stored as loading to paused, so no row remains marked loading afterwards;
     * rows in other states are untouched.
     */
    public void clearLoadingState(Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            db.execSQL("UPDATE " + DownloadDB.TABLE_NAME + " SET state = " + DownloadState.paused.getValue()
                    + " WHERE state = " + DownloadState.loading.getValue());
            db.close();
        } catch (Exception sqlException) {
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
    }

    /**
     * 通过URL来查询
     */
    public DownloadInfo query(String url, Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        DownloadInfo downloadinfo = null;
        Cursor cursor = null;
        try {
            db_tabl = new DownloadDB(context);
            // Opening the database runs DownloadDB.onCreate on first use, so the table exists
            // before the SELECT.
            db = db_tabl.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + DownloadDB.TABLE_NAME
                    + " WHERE urlMD5 = ?", new String[]{StringUtil.MD5(url)});
            if (null != cursor && cursor.moveToNext()) {
                downloadinfo = new DownloadInfo();
                String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));
                downloadinfo.fileName = fileName;
                downloadinfo.filePath = filepath;
                // url and urlMD5 come from the argument, not the row; they agree with the stored
                // values because the row was found by that same hash.
                downloadinfo.url = url;
                //保持状态
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                if (state == DownloadState.finished.getValue()) {
                    downloadinfo.state = DownloadState.finished;
                } else if (state == DownloadState.loading.getValue()) {
                    downloadinfo.state = DownloadState.loading;
                } else if (state == DownloadState.paused.getValue()) {
                    downloadinfo.state = DownloadState.paused;
                } else if (state == DownloadState.failed.getValue()) {
                    downloadinfo.state = DownloadState.failed;
                } else {
                    downloadinfo.state = null;
                }
                downloadinfo.urlMD5 = StringUtil.MD5(url);
                downloadinfo.totalLength = totalLength;
                downloadinfo.currentLength = currentLength;
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (cursor != null) {
                // Closing the cursor has its own try, so a failure there still lets the database
                // and helper close below.
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    GLog.e(TAG, e.getMessage());
                }
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
        return downloadinfo;
    }

    /**
     * 按状态查询任务
     */
    public List<DownloadInfo> queryByState(DownloadState downloadState, Context context) {
        List<DownloadInfo> downloadinfos = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + DownloadDB.TABLE_NAME
                    + " WHERE state = " + downloadState.value, null);
            if (null != cursor) {
                downloadinfos = new ArrayList<DownloadInfo>();
                while (cursor.moveToNext()) {
                    DownloadInfo downloadinfo = new DownloadInfo();
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String urlMD5 = cursor.getString(cursor.getColumnIndex("urlMD5"));
                    long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                    long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));
                    downloadinfo.fileName = fileName;
                    downloadinfo.filePath = filepath;
                    downloadinfo.url = url;
                    downloadinfo.urlMD5 = urlMD5;
                    downloadinfo.totalLength = totalLength;
                    downloadinfo.currentLength = currentLength;
                    downloadinfo.state = downloadState;
                    downloadinfos.add(downloadinfo);
                }
                // Closed here on success; the isClosed and isOpen checks in finally keep these
                // from being closed twice.
                cursor.close();
                db.close();
            }
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
        return downloadinfos;
    }

    /**
     * Returns every row whatever its state, an empty list for an empty table, and null if any
     * exception is caught.
     */
    public List<DownloadInfo> queryAll(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        SQLiteOpenHelper db_tabl = null;
        List<DownloadInfo> downloadinfos = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + DownloadDB.TABLE_NAME, null);
            if (null != cursor) {
                downloadinfos = new ArrayList<DownloadInfo>();
                while (cursor.moveToNext()) {
                    DownloadInfo downloadinfo = new DownloadInfo();
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String urlMD5 = cursor.getString(cursor.getColumnIndex("urlMD5"));
                    long totalLength = cursor.getLong(cursor.getColumnIndex("totalLength"));
                    long currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));

                    //保持状态
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    if (state == DownloadState.finished.getValue()) {
                        downloadinfo.state = DownloadState.finished;
                    } else if (state == DownloadState.loading.getValue()) {
                        downloadinfo.state = DownloadState.loading;
                    } else if (state == DownloadState.paused.getValue()) {
                        downloadinfo.state = DownloadState.paused;
                    } else if (state == DownloadState.failed.getValue()) {
                        downloadinfo.state = DownloadState.failed;
                    }
                    downloadinfo.fileName = fileName;
                    downloadinfo.filePath = filepath;
                    downloadinfo.url = url;
                    downloadinfo.urlMD5 = urlMD5;
                    downloadinfo.totalLength = totalLength;
                    downloadinfo.currentLength = currentLength;
                    downloadinfos.add(downloadinfo);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
        return downloadinfos;
    }

    /**
     * Removes the url's row; if none matches, nothing changes.
     */
    public void delete(String url, Context context) {
        SQLiteDatabase db = null;
        SQLiteOpenHelper db_tabl = null;
        try {
            db_tabl = new DownloadDB(context);
            db = db_tabl.getWritableDatabase();
            String sql = "DELETE FROM " + DownloadDB.TABLE_NAME + " WHERE urlMD5 = '" + StringUtil.MD5(url) + "'";
            db.execSQL(sql);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            GLog.e(TAG, sqlException.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (db_tabl != null) {
                db_tabl.close();
            }
        }
    }
}
