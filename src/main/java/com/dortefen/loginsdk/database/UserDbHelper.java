/*
 * Creates and versions the local SQLite file "login_user.db", which holds a single table, user,
 * with seven TEXT columns. UserDbManager reads and writes that table by the same column names and
 * inserts rows positionally, so the column order here fixes which value lands in which column.
 */
package com.dortefen.loginsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    private static final String DB_NAME = "login_user.db";

    private final String columnUserId = "user_id";

    private final String columnRememberUn = "remember_un";

    private final String columnRememberPwd = "remember_pwd";

    private final String columnHeadUrl = "head_url";

    private final String columnUserName = "user_name";

    private final String columnPpu = "";

    private final String columnCurTime = "cur_time";

    public UserDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        // No primary key or unique constraint is declared, so duplicate user_id rows are possible;
        // UserDbManager checks existence before it inserts.
        sql.append("CREATE TABLE IF NOT EXISTS ")
                .append("user")
                .append("(")
                .append(columnUserId).append(" TEXT NOT NULL, ")
                .append(columnRememberUn).append(" TEXT, ")
                .append(columnRememberPwd).append(" TEXT, ")
                .append(columnHeadUrl).append(" TEXT, ")
                .append(columnUserName).append(" TEXT, ")
                .append("user_ppu").append(" TEXT, ")
                .append(columnCurTime).append(" TEXT")
                .append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION is raised above the version stored on the device, and adds the
        // same one column whatever the old and new versions are.
        db.execSQL("ALTER TABLE user ADD COLUMN other STRING");
    }
}
