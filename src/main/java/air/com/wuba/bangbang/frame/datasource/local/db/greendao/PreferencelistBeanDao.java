package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.main.wuba.wchat.bean.PreferencelistBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps PreferencelistBean to the PREFERENCELIST_BEAN table, which has no key. */
public class PreferencelistBeanDao extends AbstractDao<PreferencelistBean, Void> {
    /**
     * Because the key type is Void, getKey, readKey and updateKeyAfterInsert always return null
     * and hasKey is always false, so rows cannot be loaded, updated or deleted by key.
     */
    public static final String TABLENAME = "PREFERENCELIST_BEAN";

    public static class Properties {
        public static final Property preferItem = new Property(0, String.class, "preferItem", false, "PREFER_ITEM");
        public static final Property preferValue = new Property(1, String.class, "preferValue", false, "PREFER_VALUE");
    }

    public PreferencelistBeanDao(DaoConfig config) {
        super(config);
    }

    public PreferencelistBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // There is no primary key or unique constraint, so the same item and value pair can be
        // inserted more than once.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PREFERENCELIST_BEAN\" (\"PREFER_ITEM\" TEXT,\"PREFER_VALUE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREFERENCELIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PreferencelistBean entity) {
        // A null field is skipped after clearing and is stored as NULL rather than as the previous
        // row's value.
        stmt.clearBindings();
        String preferItem = entity.getPreferItem();
        if (preferItem != null) {
            stmt.bindString(1, preferItem);
        }
        String preferValue = entity.getPreferValue();
        if (preferValue != null) {
            stmt.bindString(2, preferValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PreferencelistBean entity) {
        stmt.clearBindings();
        String preferItem = entity.getPreferItem();
        if (preferItem != null) {
            stmt.bindString(1, preferItem);
        }
        String preferValue = entity.getPreferValue();
        if (preferValue != null) {
            stmt.bindString(2, preferValue);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public PreferencelistBean readEntity(Cursor cursor, int offset) {
        PreferencelistBean entity = new PreferencelistBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PreferencelistBean entity, int offset) {
        // offset is where this entity's columns start in the cursor. PREFER_ITEM is at offset + 0
        // and PREFER_VALUE at offset + 1.
        entity.setPreferItem(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPreferValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(PreferencelistBean entity, long rowId) {
        // rowId is dropped because the entity has no field to take it.
        return null;
    }

    @Override
    public Void getKey(PreferencelistBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(PreferencelistBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
