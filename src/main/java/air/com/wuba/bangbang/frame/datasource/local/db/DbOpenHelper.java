/*
 * Opens the database through greenDAO's DaoMaster.OpenHelper, overriding only the upgrade path,
 * which drops the visitor table and then hands the listed DAO tables to MigrationHelper.
 */
package air.com.wuba.bangbang.frame.datasource.local.db;

import air.com.wuba.bangbang.frame.datasource.local.db.greendao.ChatFastReplyDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.CustomersDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.DaoMaster;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.FavoritesCustomerDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.UserInfoDao;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.VisitorListBeanDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


public class DbOpenHelper extends DaoMaster.OpenHelper {

  Context context;

  public DbOpenHelper(Context context, String name) {
    super(context, name);
    // Keeps the application context rather than the caller's context.
    this.context = context.getApplicationContext();
  }

  /**
   * Drops the visitor table, then migrates the remaining tables to the new schema.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // The raw SQLiteDatabase is wrapped because greenDAO's dropTable takes its own Database type;
    // passing true lets the drop succeed when the table is absent. oldVersion and newVersion are
    // not checked, so every upgrade runs the same steps.
    VisitorListBeanDao.dropTable(new org.greenrobot.greendao.database.StandardDatabase(database), true);
    // VisitorListBeanDao is passed here too, but its old rows were already removed by the drop
    // above.
    MigrationHelper.migrate(database, CustomersDao.class,
            ChatFastReplyDao.class, UserInfoDao.class, FavoritesCustomerDao.class,
            VisitorListBeanDao.class);
  }

}
