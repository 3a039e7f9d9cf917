package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of JobResumeItem. */
public class JobResumeItemDao extends OrmDao<JobResumeItem> {

    /**
     * DaoConfig reads this constant by reflection. A new value makes OrmDao create a separate,
     * empty table.
     */
    public static final String TABLENAME = "JOB_RESUME_ITEM";

    /**
     * Eighteen properties with ordinals 0 to 17. The ordinal is both the column position read back
     * from the cursor and the bind parameter minus one. The two Boolean properties get INTEGER
     * columns. A Property added later gets no column in a database whose table already exists,
     * because OrmDao creates the table with IF NOT EXISTS.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Key = new Property(1, String.class, "key", false, "key");
        public static final Property Resumeid = new Property(2, Long.class, "resumeid", false, "resumeid");
        public static final Property Ruserid = new Property(3, Long.class, "ruserid", false, "ruserid");
        public static final Property Name = new Property(4, String.class, "name", false, "name");
        public static final Property Sex = new Property(5, String.class, "sex", false, "sex");
        public static final Property Age = new Property(6, Integer.class, "age", false, "age");
        public static final Property Phone = new Property(7, String.class, "phone", false, "phone");
        public static final Property Educational = new Property(8, String.class, "educational", false, "educational");
        public static final Property Experience = new Property(9, String.class, "experience", false, "experience");
        public static final Property Applyposition = new Property(10, String.class, "applyposition", false, "applyposition");
        public static final Property Currentposition = new Property(11, String.class, "currentposition", false, "currentposition");
        public static final Property Business = new Property(12, String.class, "business", false, "business");
        public static final Property Url = new Property(13, String.class, "url", false, "url");
        public static final Property Type = new Property(14, Integer.class, "type", false, "type");
        public static final Property Isread = new Property(15, Boolean.class, "isread", false, "isread");
        public static final Property Isdel = new Property(16, Boolean.class, "isdel", false, "isdel");
        public static final Property Sorttime = new Property(17, Long.class, "sorttime", false, "sorttime");
    }

    public JobResumeItemDao(SQLiteDatabase db) {
        super(db, JobResumeItemDao.class, JobResumeItem.class);
    }
}
