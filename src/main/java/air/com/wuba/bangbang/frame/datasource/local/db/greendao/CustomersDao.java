package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.main.common.module.customermanagement.bean.Customers;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps Customers to the CUSTOMERS table (key: phone). */
public class CustomersDao extends AbstractDao<Customers, String> {
    public static final String TABLENAME = "CUSTOMERS";

    public static class Properties {
        /**
         * The key is the phone string, not a row id, so the column is PHONE rather than _id and no
         * value is generated on insert.
         */
        public static final Property phone = new Property(0, String.class, "phone", true, "PHONE");
        public static final Property name = new Property(1, String.class, "name", false, "NAME");
        public static final Property demand = new Property(2, String.class, "demand", false, "DEMAND");
        public static final Property remark = new Property(3, String.class, "remark", false, "REMARK");
        public static final Property source = new Property(4, String.class, "source", false, "SOURCE");
        public static final Property data = new Property(5, String.class, "data", false, "DATA");
        /**
         * This is a primitive long, so the column is NOT NULL and bindValues always binds it. An
         * unset value is stored as 0.
         */
        public static final Property modfytime = new Property(6, long.class, "modfytime", false, "MODFYTIME");
    }

    public CustomersDao(DaoConfig config) {
        super(config);
    }

    public CustomersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The column order here must match the Property ordinals. For example, PHONE is bind index
        // 1 and offset + 0, and MODFYTIME is bind index 7 and offset + 6.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CUSTOMERS\" (\"PHONE\" TEXT PRIMARY KEY,\"NAME\" TEXT,\"DEMAND\" TEXT,\"REMARK\" TEXT,\"SOURCE\" TEXT,\"DATA\" TEXT,\"MODFYTIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMERS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customers entity) {
        // Clearing first matters because a reused statement would otherwise keep the previous
        // row's value in any slot skipped for null.
        stmt.clearBindings();
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(1, phone);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String demand = entity.getDemand();
        if (demand != null) {
            stmt.bindString(3, demand);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
        stmt.bindLong(7, entity.getModfytime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customers entity) {
        stmt.clearBindings();
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(1, phone);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String demand = entity.getDemand();
        if (demand != null) {
            stmt.bindString(3, demand);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
        stmt.bindLong(7, entity.getModfytime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Customers readEntity(Cursor cursor, int offset) {
        Customers entity = new Customers();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Customers entity, int offset) {
        entity.setPhone(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDemand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // This is read without a null check because the schema declares the column NOT NULL.
        entity.setModfytime(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(Customers entity, long rowId) {
        // rowId is ignored because the key was set by the caller, so the phone is returned as it
        // stands.
        return entity.getPhone();
    }

    @Override
    public String getKey(Customers entity) {
        return entity == null ? null : entity.getPhone();
    }

    @Override
    public boolean hasKey(Customers entity) {
        // An entity with a null phone counts as having no key.
        return entity.getPhone() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
