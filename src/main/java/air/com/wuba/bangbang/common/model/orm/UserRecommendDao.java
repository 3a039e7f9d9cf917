package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of UserRecommend. */
public class UserRecommendDao extends OrmDao<UserRecommend> {

    /**
     * Table name. Columns are named exactly as the fields, including the mixed-case
     * "catentryName".
     */
    public static final String TABLENAME = "USER_RECOMMEND";

    /**
     * Ordinals 0 to 12 follow the field order of UserRecommend. To add a field, append a new
     * ordinal and leave the existing ones unchanged.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Fromuid = new Property(1, Long.class, "fromuid", false, "fromuid");
        public static final Property Showname = new Property(2, String.class, "showname", false, "showname");
        public static final Property Message = new Property(3, String.class, "message", false, "message");
        public static final Property CatentryName = new Property(4, String.class, "catentryName", false, "catentryName");
        public static final Property Localname = new Property(5, String.class, "localname", false, "localname");
        public static final Property Regionname = new Property(6, String.class, "regionname", false, "regionname");
        public static final Property Xiaoqu = new Property(7, String.class, "xiaoqu", false, "xiaoqu");
        public static final Property Price = new Property(8, String.class, "price", false, "price");
        public static final Property Time = new Property(9, Long.class, "time", false, "time");
        /**
         * Mapped as String.class to match UserRecommend.type, unlike the Integer type column in
         * SystemMsgDao.
         */
        public static final Property Type = new Property(10, String.class, "type", false, "type");
        public static final Property Unread = new Property(11, Integer.class, "unread", false, "unread");
        public static final Property Reserve1 = new Property(12, String.class, "reserve1", false, "reserve1");
    }

    public UserRecommendDao(SQLiteDatabase db) {
        super(db, UserRecommendDao.class, UserRecommend.class);
    }
}
