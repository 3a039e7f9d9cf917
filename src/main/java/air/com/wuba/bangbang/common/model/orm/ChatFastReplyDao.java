package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of ChatFastReply. */
public class ChatFastReplyDao extends OrmDao<ChatFastReply> {

    public static final String TABLENAME = "CHAT_FAST_REPLY";

    public static class Properties {
        /**
         * The ordinal follows the field order of ChatFastReply; true marks the key column, and the
         * last value is the column name.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Content = new Property(1, String.class, "content", false, "content");
        public static final Property Type = new Property(2, String.class, "type", false, "type");
    }

    public ChatFastReplyDao(SQLiteDatabase db) {
        super(db, ChatFastReplyDao.class, ChatFastReply.class);
    }
}
