package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of Conversation. */
public class ConversationDao extends OrmDao<Conversation> {

    /**
     * CREATE TABLE IF NOT EXISTS uses this name on every construction. A new name starts an empty
     * table and leaves the old rows behind.
     */
    public static final String TABLENAME = "CONVERSATION";

    /**
     * Ordinal 0, id, is the key. A property added here gets a column only in databases created
     * afterwards; an existing table is never altered.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Uid = new Property(1, Long.class, "uid", false, "uid");
        public static final Property Title = new Property(2, String.class, "title", false, "title");
        public static final Property Content = new Property(3, String.class, "content", false, "content");
        public static final Property Time = new Property(4, Long.class, "time", false, "time");
        public static final Property Type = new Property(5, Integer.class, "type", false, "type");
        public static final Property Unread = new Property(6, Integer.class, "unread", false, "unread");
        public static final Property Reserve1 = new Property(7, String.class, "reserve1", false, "reserve1");
        public static final Property Info = new Property(8, String.class, "info", false, "info");
    }

    public ConversationDao(SQLiteDatabase db) {
        super(db, ConversationDao.class, Conversation.class);
    }
}
