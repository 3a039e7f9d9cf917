package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps UserInfo to the USER_INFO table (key: account). */
public class UserInfoDao extends AbstractDao<UserInfo, String> {
    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        /**
         * The key is the account string, stored as TEXT PRIMARY KEY. It is never generated, so the
         * caller must set it before insert.
         */
        public static final Property account = new Property(0, String.class, "account", true, "ACCOUNT");
        public static final Property password = new Property(1, String.class, "password", false, "PASSWORD");
        /**
         * Both flags are stored as INTEGER 1 or 0 in NOT NULL columns.
         */
        public static final Property isautologin = new Property(2, boolean.class, "isautologin", false, "ISAUTOLOGIN");
        public static final Property isrememberpassword = new Property(3, boolean.class, "isrememberpassword", false, "ISREMEMBERPASSWORD");
        public static final Property time = new Property(4, long.class, "time", false, "TIME");
        public static final Property industryid = new Property(5, String.class, "industryid", false, "INDUSTRYID");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The column order must match the Property ordinals. For example, ISAUTOLOGIN is ordinal
        // 2, bind index 3 and offset + 2.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_INFO\" (\"ACCOUNT\" TEXT PRIMARY KEY,\"PASSWORD\" TEXT,\"ISAUTOLOGIN\" INTEGER NOT NULL,\"ISREMEMBERPASSWORD\" INTEGER NOT NULL,\"TIME\" INTEGER NOT NULL,\"INDUSTRYID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused, so the old values are cleared before the nullable account,
        // password and industryid may be skipped.
        stmt.clearBindings();
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        // The two flags and TIME are primitives and are always bound, even if never set: false
        // becomes 0 and an unset time is 0.
        stmt.bindLong(3, entity.getIsautologin() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsrememberpassword() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());
        String industryid = entity.getIndustryid();
        if (industryid != null) {
            stmt.bindString(6, industryid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindLong(3, entity.getIsautologin() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsrememberpassword() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());
        String industryid = entity.getIndustryid();
        if (industryid != null) {
            stmt.bindString(6, industryid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero value reads as true.
        entity.setIsautologin(cursor.getShort(offset + 2) != 0);
        entity.setIsrememberpassword(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.getLong(offset + 4));
        entity.setIndustryid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is ignored because the account set by the caller is the key.
        return entity.getAccount();
    }

    @Override
    public String getKey(UserInfo entity) {
        return entity == null ? null : entity.getAccount();
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // An entity with a null account counts as having no key.
        return entity.getAccount() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
