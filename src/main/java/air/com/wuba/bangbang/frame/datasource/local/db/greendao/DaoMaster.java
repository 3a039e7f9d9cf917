/*
 * Sets up the SQLite schema at version 12 for seven entity tables and hands out DaoSession objects
 * over it. OpenHelper creates every table when the database file is new, and DevOpenHelper handles
 * any version change by dropping every table and recreating it, so stored rows are lost on
 * upgrade. The constructor registers each DAO class with the greenDAO base class, which builds the
 * per-DAO configuration map that newSession passes to DaoSession. The seven-table lists in
 * createAllTables, dropAllTables and the constructor must be kept in step.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The literal 12 is repeated in both OpenHelper constructors, the log text and the DaoMaster
     * constructor, so a version change must update every copy.
     */
    public static final int SCHEMA_VERSION = 12;

    /**
     * Leaves onUpgrade to subclasses and only defines creation, which runs when the database file
     * has no tables yet.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 12);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 12);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 12");
            // Passing false emits a plain CREATE TABLE, which fails if a table already exists;
            // onCreate is only reached for a new database.
            DaoMaster.createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passing true emits DROP TABLE IF EXISTS, so a table the older schema never had does
            // not abort the upgrade; onCreate then rebuilds every table in the version-12 layout.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * With ifNotExists true each statement gains IF NOT EXISTS, so existing tables and their rows
     * are kept.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FavoritesCustomerDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        CustomersDao.createTable(db, ifNotExists);
        ChatFastReplyDao.createTable(db, ifNotExists);
        PreferencelistBeanDao.createTable(db, ifNotExists);
        VisitorCardInfoDao.createTable(db, ifNotExists);
        VisitorListBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        FavoritesCustomerDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        CustomersDao.dropTable(db, ifExists);
        ChatFastReplyDao.dropTable(db, ifExists);
        PreferencelistBeanDao.dropTable(db, ifExists);
        VisitorCardInfoDao.dropTable(db, ifExists);
        VisitorListBeanDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means an older-version file is wiped before the session is
        // built; the session uses the Session identity scope.
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds one DaoConfig per DAO into daoConfigMap; a DAO left out here makes
     * DaoSession's map lookup return null and its constructor throw a NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, 12);
        registerDaoClass(FavoritesCustomerDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(CustomersDao.class);
        registerDaoClass(ChatFastReplyDao.class);
        registerDaoClass(PreferencelistBeanDao.class);
        registerDaoClass(VisitorCardInfoDao.class);
        registerDaoClass(VisitorListBeanDao.class);
    }

    public DaoSession newSession() {
        // The Session scope makes a session return the same cached object for a key it has already
        // loaded, instead of building a new one.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }
}
