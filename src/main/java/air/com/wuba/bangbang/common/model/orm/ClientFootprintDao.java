package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of ClientFootprint. */
public class ClientFootprintDao extends OrmDao<ClientFootprint> {

    /**
     * The table name written in SQL for this entity.
     */
    public static final String TABLENAME = "CLIENT_FOOTPRINT";

    /**
     * Ordinals run 0 to 20 without gaps, in the field order of ClientFootprint; only Id is flagged
     * as the key column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Msgid = new Property(1, Long.class, "msgid", false, "msgid");
        public static final Property Fromuid = new Property(2, Long.class, "fromuid", false, "fromuid");
        public static final Property Showname = new Property(3, String.class, "showname", false, "showname");
        public static final Property Postid = new Property(4, String.class, "postid", false, "postid");
        public static final Property Time = new Property(5, Long.class, "time", false, "time");
        public static final Property Type = new Property(6, Integer.class, "type", false, "type");
        public static final Property Unread = new Property(7, Integer.class, "unread", false, "unread");
        public static final Property Url = new Property(8, String.class, "url", false, "url");
        public static final Property Searchkey = new Property(9, String.class, "searchkey", false, "searchkey");
        /**
         * The column name keeps this camel case, unlike the others, so raw queries must spell it
         * exactly.
         */
        public static final Property FilterParams = new Property(10, String.class, "filterParams", false, "filterParams");
        public static final Property Title = new Property(11, String.class, "title", false, "title");
        public static final Property Reserve1 = new Property(12, String.class, "reserve1", false, "reserve1");
        public static final Property Reserve2 = new Property(13, String.class, "reserve2", false, "reserve2");
        public static final Property Tid = new Property(14, String.class, "tid", false, "tid");
        /**
         * Declared as Boolean, matching ClientFootprint's anonym, so the null state is kept.
         */
        public static final Property Anonym = new Property(15, Boolean.class, "anonym", false, "anonym");
        public static final Property Data = new Property(16, String.class, "data", false, "data");
        public static final Property Posttime = new Property(17, String.class, "posttime", false, "posttime");
        public static final Property Source = new Property(18, String.class, "source", false, "source");
        public static final Property Views = new Property(19, String.class, "views", false, "views");
        public static final Property Visit = new Property(20, String.class, "visit", false, "visit");
    }

    public ClientFootprintDao(SQLiteDatabase db) {
        super(db, ClientFootprintDao.class, ClientFootprint.class);
    }
}
