package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of JobAssistant. */
public class JobAssistantDao extends OrmDao<JobAssistant> {

    /**
     * DaoConfig reads this by reflection; it is also the name in the CREATE TABLE statement OrmDao
     * runs.
     */
    public static final String TABLENAME = "JOB_ASSISTANT";

    /**
     * Fifteen properties with ordinals 0 to 14, one per bean field. Field i is bound to statement
     * parameter i + 1, so reordering ordinals moves values between columns. A property added later
     * gets no column in a database whose table already exists, because the table is created with
     * IF NOT EXISTS.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property MsgId = new Property(1, Long.class, "msgId", false, "msgId");
        public static final Property MsgType = new Property(2, Integer.class, "msgType", false, "msgType");
        public static final Property MsgTitle = new Property(3, String.class, "msgTitle", false, "msgTitle");
        public static final Property MsgTextContent = new Property(4, String.class, "msgTextContent", false, "msgTextContent");
        public static final Property MsgImageUrl = new Property(5, String.class, "msgImageUrl", false, "msgImageUrl");
        public static final Property MsgUrl = new Property(6, String.class, "msgUrl", false, "msgUrl");
        public static final Property MsgTime = new Property(7, String.class, "msgTime", false, "msgTime");
        public static final Property MsgTimestamp = new Property(8, Long.class, "msgTimestamp", false, "msgTimestamp");
        public static final Property Unread = new Property(9, Integer.class, "unread", false, "unread");
        public static final Property Time = new Property(10, Long.class, "time", false, "time");
        public static final Property Type = new Property(11, Integer.class, "type", false, "type");
        public static final Property Title = new Property(12, String.class, "title", false, "title");
        public static final Property Content = new Property(13, String.class, "content", false, "content");
        public static final Property Url = new Property(14, String.class, "url", false, "url");
    }

    public JobAssistantDao(SQLiteDatabase db) {
        super(db, JobAssistantDao.class, JobAssistant.class);
    }
}
