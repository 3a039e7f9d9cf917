package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of Message. */
public class MessageDao extends OrmDao<Message> {

    /**
     * The table name DaoConfig reads by reflection. OrmDao creates the table under it on first use
     * in a database.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Twenty-one properties, ordinals 0 to 20, with no gaps or repeats. Ordinal i is cursor column
     * offset + i and bind parameter i + 1. Renaming a field in Message without renaming its
     * Property here makes the DAO constructor throw. A property added later gets no column in an
     * existing database, because the table is only created with IF NOT EXISTS.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Msgid = new Property(1, Long.class, "msgid", false, "msgid");
        public static final Property Fromuid = new Property(2, Long.class, "fromuid", false, "fromuid");
        public static final Property Touid = new Property(3, Long.class, "touid", false, "touid");
        public static final Property FromName = new Property(4, String.class, "fromName", false, "fromName");
        public static final Property Text = new Property(5, String.class, "text", false, "text");
        public static final Property Content = new Property(6, String.class, "content", false, "content");
        public static final Property Time = new Property(7, Long.class, "time", false, "time");
        public static final Property Type = new Property(8, Integer.class, "type", false, "type");
        public static final Property Unread = new Property(9, Integer.class, "unread", false, "unread");
        public static final Property Status = new Property(10, Integer.class, "status", false, "status");
        public static final Property Send = new Property(11, Boolean.class, "send", false, "send");
        public static final Property Isrecrived = new Property(12, Boolean.class, "isrecrived", false, "isrecrived");
        public static final Property Reserve1 = new Property(13, String.class, "reserve1", false, "reserve1");
        public static final Property Reserve2 = new Property(14, String.class, "reserve2", false, "reserve2");
        public static final Property Reserve3 = new Property(15, String.class, "reserve3", false, "reserve3");
        public static final Property Path = new Property(16, String.class, "path", false, "path");
        public static final Property Audiotime = new Property(17, Integer.class, "audiotime", false, "audiotime");
        public static final Property Md5 = new Property(18, String.class, "md5", false, "md5");
        public static final Property Searchkey = new Property(19, String.class, "searchkey", false, "searchkey");
        public static final Property Filterparams = new Property(20, String.class, "filterparams", false, "filterparams");
    }

    public MessageDao(SQLiteDatabase db) {
        super(db, MessageDao.class, Message.class);
    }
}
