package air.com.wuba.bangbang.common.model.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The DAO of one stored bean: each Property of the DAO is the bean's field of that name, kept in a
 * column of the same name; the first Property is the key.
 */
public abstract class OrmDao<T> extends AbstractDao<T, Object> {

    /**
     * The bean class; one instance is made through its no-argument constructor for each row read.
     */
    private final Class<T> type;
    /**
     * fields[i] belongs to Property i. The index is both the column offset from the row start and
     * bind parameter i + 1.
     */
    private final Field[] fields;

    protected OrmDao(SQLiteDatabase db, Class<? extends OrmDao<T>> daoClass, Class<T> type) {
        // Table creation sits in a static helper because it must run inside the super call, the
        // only statement allowed before field setup.
        super(config(db, daoClass));
        this.type = type;
        Property[] props = getProperties();
        fields = new Field[props.length];
        try {
            for (int i = 0; i < props.length; i++) {
                // getDeclaredField sees only fields declared in the bean class itself, not
                // inherited ones. A Property name without such a field fails here, at
                // construction, not on the first query.
                fields[i] = type.getDeclaredField(props[i].name);
                // The bean fields are private; this lets read, bind and key handling reach them.
                fields[i].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DaoConfig config(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // IF NOT EXISTS lets this run on every construction, but it never changes an existing
        // table. A Property added later has no column in a database created before it.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + config.tablename + "\" (");
        for (Property p : config.properties) {
            Class<?> t = p.type;
            // String is TEXT, Double and Float are REAL, and everything else, Boolean included, is
            // INTEGER.
            String col = t == String.class ? "TEXT" : t == Double.class || t == Float.class ? "REAL" : "INTEGER";
            // No comma before ordinal 0. For a Long id and one String property this gives CREATE
            // TABLE IF NOT EXISTS "T" ("id" INTEGER PRIMARY KEY,"name" TEXT). The quotes allow
            // names such as key.
            sql.append(p.ordinal == 0 ? "" : ",").append('"').append(p.columnName).append("\" ").append(col)
                .append(p.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(')').toString());
        return config;
    }

    /** Every result, empty too, is an ArrayList of its own: the screens keep it as one. */
    @Override
    protected List<T> loadAllFromCursor(Cursor cursor) {
        return new ArrayList<T>(super.loadAllFromCursor(cursor));
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // newInstance needs an accessible no-argument constructor. A bean with only
            // constructors taking parameters makes every read throw IllegalStateException.
            T entity = type.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object readKey(Cursor cursor, int offset) {
        // The key is read as the type of field 0. Every table here uses a Long id, so it comes
        // back as Long.
        return read(cursor, offset, fields[0].getType());
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        // A NULL column gives null whatever the type; readEntity then decides what to do with
        // primitive fields.
        if (c.isNull(i)) {
            return null;
        }
        if (t == String.class) {
            return c.getString(i);
        } else if (t == Long.class || t == long.class) {
            return c.getLong(i);
        } else if (t == Integer.class || t == int.class) {
            return c.getInt(i);
        } else if (t == Boolean.class || t == boolean.class) {
            // bindValues stores booleans as 1 or 0, and any nonzero value reads back as true.
            return c.getInt(i) != 0;
        } else if (t == Float.class || t == float.class) {
            return c.getFloat(i);
        }
        // Double, and any type not listed above, is read as double.
        return c.getDouble(i);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Object v = read(cursor, offset + i, fields[i].getType());
                // A NULL is never set into a primitive field, which keeps its default; a boxed
                // field gets null.
                if (v != null || !fields[i].getType().isPrimitive()) {
                    fields[i].set(entity, v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // The statement is reused, and null fields are skipped below. Without clearing, a null
        // field would keep the value bound for the previous bean instead of NULL.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object v = get(entity, i);
            if (v instanceof String) {
                // Parameters are 1-based, so field 0, the key, goes to parameter 1.
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                // Long and Integer bind as long. A value of any other type binds nothing and is
                // stored as NULL.
                stmt.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Object updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Only a Long key takes the row id. A null id binds NULL into the INTEGER PRIMARY KEY
            // column, where SQLite assigns the next row id; that id is written back to the bean
            // here.
            if (fields[0].getType() == Long.class) {
                fields[0].set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return get(entity, 0);
    }

    @Override
    protected Object getKey(T entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : get(entity, 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao hand the new row id to updateKeyAfterInsert after an insert.
        return true;
    }
}
