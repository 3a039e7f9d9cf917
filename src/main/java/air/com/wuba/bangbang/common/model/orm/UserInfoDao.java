package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of UserInfo. */
public class UserInfoDao extends OrmDao<UserInfo> {

    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        /**
         * Here a text column, account, is the primary key, not a numeric id as in the other
         * tables.
         */
        public static final Property Account = new Property(0, String.class, "account", true, "account");
        public static final Property Password = new Property(1, String.class, "password", false, "password");
        public static final Property Industryid = new Property(2, String.class, "industryid", false, "industryid");
        /**
         * Ordinals 0 to 5 follow the field order of UserInfo.
         */
        public static final Property Isautologin = new Property(3, Boolean.class, "isautologin", false, "isautologin");
        public static final Property Isrememberpassword = new Property(4, Boolean.class, "isrememberpassword", false, "isrememberpassword");
        public static final Property Time = new Property(5, Long.class, "time", false, "time");
    }

    public UserInfoDao(SQLiteDatabase db) {
        super(db, UserInfoDao.class, UserInfo.class);
    }
}
