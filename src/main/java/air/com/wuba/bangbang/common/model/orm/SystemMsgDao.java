package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of SystemMsg. */
public class SystemMsgDao extends OrmDao<SystemMsg> {

    /**
     * Table name. Each column name in Properties is the field name as written, e.g. "htmlmsg".
     */
    public static final String TABLENAME = "SYSTEM_MSG";

    /**
     * Ordinals 0 to 9 follow the field order of SystemMsg. Keep them matched and unique when a
     * field is added or moved. Only Id carries the primary-key flag.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Msgid = new Property(1, Long.class, "msgid", false, "msgid");
        public static final Property Title = new Property(2, String.class, "title", false, "title");
        public static final Property Htmlmsg = new Property(3, String.class, "htmlmsg", false, "htmlmsg");
        public static final Property Time = new Property(4, Long.class, "time", false, "time");
        public static final Property Type = new Property(5, Integer.class, "type", false, "type");
        public static final Property Unread = new Property(6, Integer.class, "unread", false, "unread");
        public static final Property Reserve1 = new Property(7, String.class, "reserve1", false, "reserve1");
        public static final Property Reserve2 = new Property(8, String.class, "reserve2", false, "reserve2");
        public static final Property Reserve3 = new Property(9, String.class, "reserve3", false, "reserve3");
    }

    /**
     * Hands OrmDao both this class and the entity class it maps.
     */
    public SystemMsgDao(SQLiteDatabase db) {
        super(db, SystemMsgDao.class, SystemMsg.class);
    }
}
