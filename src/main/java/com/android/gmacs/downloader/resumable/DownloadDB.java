/*
 * SQLite helper for the file downloadInfo.db at version 1, holding one table of download records
 * keyed by urlMD5. onCreate builds that table the first time the database is opened.
 */
package com.android.gmacs.downloader.resumable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DownloadDB extends SQLiteOpenHelper {

    static String TABLE_NAME = "T_DownloadInfo";

    DownloadDB(Context context) {
        super(context, "downloadInfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String pages = "CREATE TABLE "
                + TABLE_NAME
                + "(fileName TEXT,filepath TEXT,url TEXT,urlMD5 TEXT PRIMARY KEY,totalLength INTEGER,currentLength INTEGER,state INTEGER)";
        db.execSQL(pages);
    }

    /**
     * Empty, so raising the version number leaves an existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

    }
}
