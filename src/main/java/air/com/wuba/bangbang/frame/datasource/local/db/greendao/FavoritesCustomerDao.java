package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps FavoritesCustomer to the FAVORITES_CUSTOMER table (key: id). */
public class FavoritesCustomerDao extends AbstractDao<FavoritesCustomer, Long> {
    public static final String TABLENAME = "FAVORITES_CUSTOMER";

    public static class Properties {
        /**
         * Ordinal 0 is bind index 1 and cursor offset + 0. Each later Property keeps that shift,
         * so ONLINE, ordinal 7, is bind index 8 and offset + 7.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property infoId = new Property(2, String.class, "infoId", false, "INFO_ID");
        public static final Property userName = new Property(3, String.class, "userName", false, "USER_NAME");
        public static final Property userPic = new Property(4, String.class, "userPic", false, "USER_PIC");
        /**
         * TIME is declared TEXT, so SQLite compares and sorts it as a string, not as a number.
         */
        public static final Property time = new Property(5, String.class, "time", false, "TIME");
        /**
         * This is a primitive long, so the column is NOT NULL and it is always bound. An unset
         * value is stored as 0.
         */
        public static final Property curTag = new Property(6, long.class, "curTag", false, "CUR_TAG");
        public static final Property online = new Property(7, boolean.class, "online", false, "ONLINE");
    }

    public FavoritesCustomerDao(DaoConfig config) {
        super(config);
    }

    public FavoritesCustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FAVORITES_CUSTOMER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"USER_ID\" TEXT,\"INFO_ID\" TEXT,\"USER_NAME\" TEXT,\"USER_PIC\" TEXT,\"TIME\" TEXT,\"CUR_TAG\" INTEGER NOT NULL,\"ONLINE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITES_CUSTOMER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoritesCustomer entity) {
        stmt.clearBindings();
        // A null id stays unbound so that AUTOINCREMENT assigns one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(3, infoId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String userPic = entity.getUserPic();
        if (userPic != null) {
            stmt.bindString(5, userPic);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getCurTag());
        // The boolean is stored as INTEGER 1 or 0, because SQLite has no boolean column type.
        stmt.bindLong(8, entity.getOnline() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoritesCustomer entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(3, infoId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
        String userPic = entity.getUserPic();
        if (userPic != null) {
            stmt.bindString(5, userPic);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getCurTag());
        stmt.bindLong(8, entity.getOnline() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavoritesCustomer readEntity(Cursor cursor, int offset) {
        FavoritesCustomer entity = new FavoritesCustomer();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FavoritesCustomer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInfoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurTag(cursor.getLong(offset + 6));
        // Any non-zero value reads as true, not only 1.
        entity.setOnline(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FavoritesCustomer entity, long rowId) {
        // Writing the new row id back into the entity lets a later update or delete of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavoritesCustomer entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(FavoritesCustomer entity) {
        // This expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
