package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorCardInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps VisitorCardInfo to the VISITOR_CARD_INFO table (key: mId). */
public class VisitorCardInfoDao extends AbstractDao<VisitorCardInfo, Long> {
    public static final String TABLENAME = "VISITOR_CARD_INFO";

    public static class Properties {
        /**
         * The Java field is mId but the column is _id. The DAO reaches it only through getMId and
         * setMId.
         */
        public static final Property mId = new Property(0, Long.class, "mId", true, "_id");
        public static final Property custAgeRange = new Property(1, String.class, "custAgeRange", false, "CUST_AGE_RANGE");
        public static final Property custAvatar = new Property(2, String.class, "custAvatar", false, "CUST_AVATAR");
        public static final Property custId = new Property(3, String.class, "custId", false, "CUST_ID");
        public static final Property custName = new Property(4, String.class, "custName", false, "CUST_NAME");
        public static final Property custNickName = new Property(5, String.class, "custNickName", false, "CUST_NICK_NAME");
        /**
         * This column stores the text as given. The DAO neither parses nor checks it as JSON.
         */
        public static final Property preferencelist_json = new Property(6, String.class, "preferencelist_json", false, "PREFERENCELIST_JSON");
    }

    public VisitorCardInfoDao(DaoConfig config) {
        super(config);
    }

    public VisitorCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The column order must match the Property ordinals. For example, CUST_ID is ordinal 3,
        // bind index 4 and offset + 3.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VISITOR_CARD_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"CUST_AGE_RANGE\" TEXT,\"CUST_AVATAR\" TEXT,\"CUST_ID\" TEXT,\"CUST_NAME\" TEXT,\"CUST_NICK_NAME\" TEXT,\"PREFERENCELIST_JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITOR_CARD_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitorCardInfo entity) {
        // Statements are reused, so the old values are cleared first. Any null field below is then
        // skipped and stored as NULL.
        stmt.clearBindings();
        Long mId = entity.getMId();
        // A null mId stays unbound so that AUTOINCREMENT assigns the row id.
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        String custAgeRange = entity.getCustAgeRange();
        if (custAgeRange != null) {
            stmt.bindString(2, custAgeRange);
        }
        String custAvatar = entity.getCustAvatar();
        if (custAvatar != null) {
            stmt.bindString(3, custAvatar);
        }
        String custId = entity.getCustId();
        if (custId != null) {
            stmt.bindString(4, custId);
        }
        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(5, custName);
        }
        String custNickName = entity.getCustNickName();
        if (custNickName != null) {
            stmt.bindString(6, custNickName);
        }
        String preferencelist_json = entity.getPreferencelist_json();
        if (preferencelist_json != null) {
            stmt.bindString(7, preferencelist_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitorCardInfo entity) {
        stmt.clearBindings();
        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }
        String custAgeRange = entity.getCustAgeRange();
        if (custAgeRange != null) {
            stmt.bindString(2, custAgeRange);
        }
        String custAvatar = entity.getCustAvatar();
        if (custAvatar != null) {
            stmt.bindString(3, custAvatar);
        }
        String custId = entity.getCustId();
        if (custId != null) {
            stmt.bindString(4, custId);
        }
        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(5, custName);
        }
        String custNickName = entity.getCustNickName();
        if (custNickName != null) {
            stmt.bindString(6, custNickName);
        }
        String preferencelist_json = entity.getPreferencelist_json();
        if (preferencelist_json != null) {
            stmt.bindString(7, preferencelist_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VisitorCardInfo readEntity(Cursor cursor, int offset) {
        VisitorCardInfo entity = new VisitorCardInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VisitorCardInfo entity, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query. Column i
        // is read at offset + i.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustAgeRange(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreferencelist_json(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(VisitorCardInfo entity, long rowId) {
        // The generated row id is written back into mId so that the same object can later be
        // updated or deleted by key.
        entity.setMId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VisitorCardInfo entity) {
        return entity == null ? null : entity.getMId();
    }

    @Override
    public boolean hasKey(VisitorCardInfo entity) {
        // This expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
