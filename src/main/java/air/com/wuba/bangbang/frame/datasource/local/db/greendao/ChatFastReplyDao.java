package air.com.wuba.bangbang.frame.datasource.local.db.greendao;

import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps ChatFastReply to the CHAT_FAST_REPLY table (key: id). */
public class ChatFastReplyDao extends AbstractDao<ChatFastReply, Long> {
    public static final String TABLENAME = "CHAT_FAST_REPLY";

    public static class Properties {
        /**
         * Ordinal 0 is bind index 1 in bindValues and cursor offset + 0 in readEntity. The
         * Property, the CREATE TABLE column order and both of these must change together.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property content = new Property(1, String.class, "content", false, "CONTENT");
        public static final Property type = new Property(2, String.class, "type", false, "TYPE");
    }

    public ChatFastReplyDao(DaoConfig config) {
        super(config);
    }

    public ChatFastReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHAT_FAST_REPLY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"CONTENT\" TEXT,\"TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_FAST_REPLY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatFastReply entity) {
        // Statements are reused across rows, so the old values are cleared first. A null field is
        // then left unbound and is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite's AUTOINCREMENT picks the row id, and
        // updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatFastReply entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatFastReply readEntity(Cursor cursor, int offset) {
        ChatFastReply entity = new ChatFastReply();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatFastReply entity, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query. Column i
        // is read at offset + i.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatFastReply entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatFastReply entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ChatFastReply entity) {
        // This expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
