package air.com.wuba.bangbang.frame.datasource.local.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Carries the rows of the given tables over a schema upgrade: each table is renamed, made again
 * in its new form, and given back the columns that both forms share.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqlite, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqlite);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // Each DAO class must have a public static TABLENAME field and a static
                // createTable(Database, boolean) method, as greenDAO-generated DAOs do.
                String table = (String) daoClass.getField("TABLENAME").get(null);
                String temp = table + "_TEMP";
                // Drops a temp table left behind by an earlier failed run, so the rename cannot
                // collide with it.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                boolean existed = columns(db, table).size() > 0;
                if (existed) {
                    db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
                }
                // The true argument means IF NOT EXISTS. After the rename, the name is free.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                if (existed) {
                    List<String> shared = columns(db, table);
                    // Only columns present in both forms are copied. Added columns get their
                    // defaults and dropped columns are lost.
                    shared.retainAll(columns(db, temp));
                    if (!shared.isEmpty()) {
                        String cols = "\"" + android.text.TextUtils.join("\",\"", shared) + "\"";
                        db.execSQL("INSERT INTO \"" + table + "\" (" + cols + ") SELECT " + cols + " FROM \"" + temp + "\"");
                    }
                    db.execSQL("DROP TABLE \"" + temp + "\"");
                }
            } catch (Exception e) {
                throw new RuntimeException("Migrating " + daoClass.getSimpleName() + " failed", e);
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                // Column 1 of the table_info result is the column name.
                names.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
