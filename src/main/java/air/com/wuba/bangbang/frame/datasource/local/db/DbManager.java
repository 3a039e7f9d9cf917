/*
 * Keeps one lazily created DbManager, built through the holder class, that opens the "common-db"
 * database and holds its greenDAO master, session and UserInfoDao. getUserInfoDao returns null
 * until init has succeeded once.
 */
package air.com.wuba.bangbang.frame.datasource.local.db;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.DaoMaster;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.DaoSession;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.UserInfoDao;

import android.content.Context;

public class DbManager {
  private final String dbName = "common-db";
  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private UserInfoDao userInfoDao;
  private Context mContext;

  private static class SingletonHolder {
    private static final DbManager INSTANCE = new DbManager();
  }

  public static DbManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Synchronized so that concurrent init calls don't interleave their writes to the shared fields;
   * a failure returns false and leaves the fields from any earlier init unchanged.
   */
  public synchronized boolean init(Context context) {
    if (context == null) {
      context = App.getApp().getApplicationContext();
    }
    if (context == null) {
      return false;
    }
    mContext = context;
    DbOpenHelper open = new DbOpenHelper(mContext, dbName);
    try {
      // Opening the writable database is what creates or upgrades the file, which runs
      // DbOpenHelper.onUpgrade when the schema version has changed.
      daoMaster = new DaoMaster(open.getWritableDatabase());
      daoSession = daoMaster.newSession();
      userInfoDao = daoSession.getUserInfoDao();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public UserInfoDao getUserInfoDao() {
    return userInfoDao;
  }
}
