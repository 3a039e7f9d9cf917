package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of JobMessageFlow. */
public class JobMessageFlowDao extends OrmDao<JobMessageFlow> {

    /**
     * The name DaoConfig reads by reflection and OrmDao creates the table under. A different name
     * means a new, empty table.
     */
    public static final String TABLENAME = "JOB_MESSAGE_FLOW";

    /**
     * Ordinals 0 to 9 must be unique and without gaps. Each name must equal a declared field of
     * JobMessageFlow, or construction fails with IllegalStateException.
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
    }

    public JobMessageFlowDao(SQLiteDatabase db) {
        super(db, JobMessageFlowDao.class, JobMessageFlow.class);
    }
}
