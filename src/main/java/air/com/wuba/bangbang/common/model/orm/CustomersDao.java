package air.com.wuba.bangbang.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.Property;

/** The table of Customers. */
public class CustomersDao extends OrmDao<Customers> {

    /**
     * Read by DaoConfig through reflection. Changing it starts a new table and leaves the old rows
     * where they are.
     */
    public static final String TABLENAME = "CUSTOMERS";

    /**
     * The order is the column order: ordinal i is column i and bind parameter i + 1. Ordinals must
     * cover 0 to 7 with none repeated.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property Name = new Property(1, String.class, "name", false, "name");
        public static final Property Phone = new Property(2, String.class, "phone", false, "phone");
        public static final Property Source = new Property(3, String.class, "source", false, "source");
        public static final Property Demand = new Property(4, String.class, "demand", false, "demand");
        public static final Property Remark = new Property(5, String.class, "remark", false, "remark");
        public static final Property Modfytime = new Property(6, Long.class, "modfytime", false, "modfytime");
        public static final Property Data = new Property(7, String.class, "data", false, "data");
    }

    public CustomersDao(SQLiteDatabase db) {
        super(db, CustomersDao.class, Customers.class);
    }
}
