package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of ImageAssistant. */
public class ImageAssistantDao extends OrmDao<ImageAssistant> {

    /**
     * The table is created from this name the first time the DAO is built in a database.
     */
    public static final String TABLENAME = "IMAGE_ASSISTANT";

    /**
     * Ordinals 0 to 5 fix column order; md5 and img are TEXT, status INTEGER, time INTEGER.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Uid = new Property(1, Long.class, "uid", false, "uid");
        public static final Property Img = new Property(2, String.class, "img", false, "img");
        public static final Property Md5 = new Property(3, String.class, "md5", false, "md5");
        public static final Property Status = new Property(4, Integer.class, "status", false, "status");
        public static final Property Time = new Property(5, Long.class, "time", false, "time");
    }

    public ImageAssistantDao(SQLiteDatabase db) {
        super(db, ImageAssistantDao.class, ImageAssistant.class);
    }
}
