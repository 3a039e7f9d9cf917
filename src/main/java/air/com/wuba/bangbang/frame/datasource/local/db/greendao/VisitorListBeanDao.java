/*
 * Maps VisitorListBean objects to rows of the VISITOR_LIST_BEAN table, which has 13 columns and no
 * primary key. Each entry in Properties fixes a field's ordinal, which is both its cursor column
 * offset in readEntity and, plus one, its bind index in bindValues. createTable and dropTable are
 * called by DaoMaster; bindValues fills insert statements; readEntity either builds a new entity
 * from a cursor row or overwrites an existing one. The key methods report no key, so callers reach
 * rows only through queries on column values.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Void as the key type reflects that no column is a primary key.
 */
public class VisitorListBeanDao extends AbstractDao<VisitorListBean, Void> {
    public static final String TABLENAME = "VISITOR_LIST_BEAN";

    /**
     * Ordinals 0 to 12 must match the column order in createTable, the bind order in both
     * bindValues methods and the constructor argument order in readEntity; every pk flag is false.
     * Fields typed Long.TYPE or Integer.TYPE are primitives and map to the NOT NULL columns.
     */
    public static class Properties {
        public static final Property custAvatar = new Property(0, String.class, "custAvatar", false, "CUST_AVATAR");
        public static final Property custId = new Property(1, Long.TYPE, "custId", false, "CUST_ID");
        public static final Property custName = new Property(2, String.class, "custName", false, "CUST_NAME");
        public static final Property custNickName = new Property(3, String.class, "custNickName", false, "CUST_NICK_NAME");
        public static final Property isOnline = new Property(4, Integer.TYPE, "isOnline", false, "IS_ONLINE");
        public static final Property lastViewTime = new Property(5, String.class, "lastViewTime", false, "LAST_VIEW_TIME");
        public static final Property viewCnt = new Property(6, Integer.TYPE, "viewCnt", false, "VIEW_CNT");
        public static final Property viewInfoId = new Property(7, Long.TYPE, "viewInfoId", false, "VIEW_INFO_ID");
        public static final Property viewInfoPostDate = new Property(8, String.class, "viewInfoPostDate", false, "VIEW_INFO_POST_DATE");
        public static final Property viewInfoTitle = new Property(9, String.class, "viewInfoTitle", false, "VIEW_INFO_TITLE");
        public static final Property viewInfoUrl = new Property(10, String.class, "viewInfoUrl", false, "VIEW_INFO_URL");
        public static final Property custGender = new Property(11, String.class, "custGender", false, "CUST_GENDER");
        public static final Property isViewed = new Property(12, String.class, "isViewed", false, "IS_VIEWED");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Without a session argument, the DAO is built on the config alone and has no session.
     */
    public VisitorListBeanDao(DaoConfig config) {
        super(config);
    }

    public VisitorListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Nullable String fields become TEXT columns, while primitive fields become INTEGER NOT NULL.
     * For example, ifNotExists false yields CREATE TABLE "VISITOR_LIST_BEAN" (...), which fails if
     * the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VISITOR_LIST_BEAN\" (\"CUST_AVATAR\" TEXT,\"CUST_ID\" INTEGER NOT NULL ,\"CUST_NAME\" TEXT,\"CUST_NICK_NAME\" TEXT,\"IS_ONLINE\" INTEGER NOT NULL ,\"LAST_VIEW_TIME\" TEXT,\"VIEW_CNT\" INTEGER NOT NULL ,\"VIEW_INFO_ID\" INTEGER NOT NULL ,\"VIEW_INFO_POST_DATE\" TEXT,\"VIEW_INFO_TITLE\" TEXT,\"VIEW_INFO_URL\" TEXT,\"CUST_GENDER\" TEXT,\"IS_VIEWED\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sb = new StringBuilder();
        // For example, ifExists true yields DROP TABLE IF EXISTS "VISITOR_LIST_BEAN"; with false,
        // the statement fails when the table is absent.
        sb.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"VISITOR_LIST_BEAN\"");
        db.execSQL(sb.toString());
    }

    protected final void bindValues(DatabaseStatement cStatement, VisitorListBean entity) {
        // Null fields are skipped rather than bound, so clearing first is needed when a statement
        // is reused across entities. Otherwise a null field would keep the previous entity's value
        // at that index. A cleared index binds NULL.
        cStatement.clearBindings();
        String custAvatar = entity.getCustAvatar();
        if (custAvatar != null) {
            // SQLite bind indexes start at 1, so a field's index is its property ordinal plus one:
            // custAvatar has ordinal 0 and index 1, and isViewed has ordinal 12 and index 13.
            cStatement.bindString(1, custAvatar);
        }
        // The primitive values are always bound, which matches the NOT NULL constraint on these
        // INTEGER columns.
        cStatement.bindLong(2, entity.getCustId());
        String custName = entity.getCustName();
        if (custName != null) {
            cStatement.bindString(3, custName);
        }
        String custNickName = entity.getCustNickName();
        if (custNickName != null) {
            cStatement.bindString(4, custNickName);
        }
        cStatement.bindLong(5, entity.getIsOnline());
        String lastViewTime = entity.getLastViewTime();
        if (lastViewTime != null) {
            cStatement.bindString(6, lastViewTime);
        }
        cStatement.bindLong(7, entity.getViewCnt());
        cStatement.bindLong(8, entity.getViewInfoId());
        String viewInfoPostDate = entity.getViewInfoPostDate();
        if (viewInfoPostDate != null) {
            cStatement.bindString(9, viewInfoPostDate);
        }
        String viewInfoTitle = entity.getViewInfoTitle();
        if (viewInfoTitle != null) {
            cStatement.bindString(10, viewInfoTitle);
        }
        String viewInfoUrl = entity.getViewInfoUrl();
        if (viewInfoUrl != null) {
            cStatement.bindString(11, viewInfoUrl);
        }
        String custGender = entity.getCustGender();
        if (custGender != null) {
            cStatement.bindString(12, custGender);
        }
        String isViewed = entity.getIsViewed();
        if (isViewed != null) {
            cStatement.bindString(13, isViewed);
        }
    }

    /**
     * Binds the same values in the same order as the DatabaseStatement variant but on the platform
     * statement type; any change to one must be made to both.
     */
    protected final void bindValues(SQLiteStatement stmt, VisitorListBean entity) {
        stmt.clearBindings();
        String custAvatar = entity.getCustAvatar();
        if (custAvatar != null) {
            stmt.bindString(1, custAvatar);
        }
        stmt.bindLong(2, entity.getCustId());
        String custName = entity.getCustName();
        if (custName != null) {
            stmt.bindString(3, custName);
        }
        String custNickName = entity.getCustNickName();
        if (custNickName != null) {
            stmt.bindString(4, custNickName);
        }
        stmt.bindLong(5, entity.getIsOnline());
        String lastViewTime = entity.getLastViewTime();
        if (lastViewTime != null) {
            stmt.bindString(6, lastViewTime);
        }
        stmt.bindLong(7, entity.getViewCnt());
        stmt.bindLong(8, entity.getViewInfoId());
        String viewInfoPostDate = entity.getViewInfoPostDate();
        if (viewInfoPostDate != null) {
            stmt.bindString(9, viewInfoPostDate);
        }
        String viewInfoTitle = entity.getViewInfoTitle();
        if (viewInfoTitle != null) {
            stmt.bindString(10, viewInfoTitle);
        }
        String viewInfoUrl = entity.getViewInfoUrl();
        if (viewInfoUrl != null) {
            stmt.bindString(11, viewInfoUrl);
        }
        String custGender = entity.getCustGender();
        if (custGender != null) {
            stmt.bindString(12, custGender);
        }
        String isViewed = entity.getIsViewed();
        if (isViewed != null) {
            stmt.bindString(13, isViewed);
        }
    }

    // The table has no primary key, so all key accessors yield null.
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    public VisitorListBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column and is not always zero, for
        // example when other columns come first in the row. Column offset+i holds ordinal i, so
        // with offset 0 custId is read from column 1. TEXT columns are checked with isNull so NULL
        // becomes a Java null, while the NOT NULL integer columns are read directly. The arguments
        // must follow the constructor's parameter order.
        VisitorListBean entity = new VisitorListBean(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.getLong(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getInt(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.getInt(offset + 6), cursor.getLong(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        return entity;
    }

    public void readEntity(Cursor cursor, VisitorListBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructor-based readEntity. The variable str is reused for each nullable text column.
        String str;
        String str2 = null;
        entity.setCustAvatar(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustId(cursor.getLong(offset + 1));
        if (cursor.isNull(offset + 2)) {
            str = null;
        } else {
            str = cursor.getString(offset + 2);
        }
        entity.setCustName(str);
        if (cursor.isNull(offset + 3)) {
            str = null;
        } else {
            str = cursor.getString(offset + 3);
        }
        entity.setCustNickName(str);
        entity.setIsOnline(cursor.getInt(offset + 4));
        if (cursor.isNull(offset + 5)) {
            str = null;
        } else {
            str = cursor.getString(offset + 5);
        }
        entity.setLastViewTime(str);
        entity.setViewCnt(cursor.getInt(offset + 6));
        entity.setViewInfoId(cursor.getLong(offset + 7));
        if (cursor.isNull(offset + 8)) {
            str = null;
        } else {
            str = cursor.getString(offset + 8);
        }
        entity.setViewInfoPostDate(str);
        if (cursor.isNull(offset + 9)) {
            str = null;
        } else {
            str = cursor.getString(offset + 9);
        }
        entity.setViewInfoTitle(str);
        if (cursor.isNull(offset + 10)) {
            str = null;
        } else {
            str = cursor.getString(offset + 10);
        }
        entity.setViewInfoUrl(str);
        if (cursor.isNull(offset + 11)) {
            str = null;
        } else {
            str = cursor.getString(offset + 11);
        }
        entity.setCustGender(str);
        // str2 starts as null, so a NULL in the last column leaves isViewed null.
        if (!cursor.isNull(offset + 12)) {
            str2 = cursor.getString(offset + 12);
        }
        entity.setIsViewed(str2);
    }

    protected final Void updateKeyAfterInsert(VisitorListBean entity, long rowId) {
        // No key column exists for the SQLite row id to fill, so the entity is left unchanged and
        // null is returned.
        return null;
    }

    /**
     * Returning null here and false from hasKey means greenDAO operations that identify a row by
     * its key cannot locate rows of this table.
     */
    public Void getKey(VisitorListBean entity) {
        return null;
    }

    public boolean hasKey(VisitorListBean entity) {
        return false;
    }
}
