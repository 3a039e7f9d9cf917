package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of ClientRecommend. */
public class ClientRecommendDao extends OrmDao<ClientRecommend> {

    /**
     * DaoConfig reads the table name from this constant by reflection. Renaming it makes OrmDao
     * create and use a new, empty table, and the rows in the old one stay there.
     */
    public static final String TABLENAME = "CLIENT_RECOMMEND";

    /**
     * Ordinals must run 0 to 5 without gaps. Each Property's name must equal a field declared in
     * ClientRecommend, or constructing this DAO throws IllegalStateException.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Fromuid = new Property(1, Long.class, "fromuid", false, "fromuid");
        public static final Property Showname = new Property(2, String.class, "showname", false, "showname");
        public static final Property Title = new Property(3, String.class, "title", false, "title");
        public static final Property Time = new Property(4, Long.class, "time", false, "time");
        public static final Property Unread = new Property(5, Integer.class, "unread", false, "unread");
    }

    public ClientRecommendDao(SQLiteDatabase db) {
        super(db, ClientRecommendDao.class, ClientRecommend.class);
    }
}
