package air.com.wuba.bangbang.common.model;

import air.com.wuba.bangbang.common.model.orm.UserInfoDao;

import android.content.Context;

/** The database that all users of the device share: the accounts that signed in. */
public class IMCommonDaoMgr {

    private static IMCommonDaoMgr instance;
    private UserInfoDao mUserInfoDao;

    public static synchronized IMCommonDaoMgr getInstance() {
        if (instance == null) {
            instance = new IMCommonDaoMgr();
        }
        return instance;
    }

    /**
     * Must run before getmUserInfoDao, which returns null until then. The fixed name makes every
     * account share one database.
     */
    public void init(Context context) {
        mUserInfoDao = new UserInfoDao(context.openOrCreateDatabase("bangbang-common-db", Context.MODE_PRIVATE, null));
    }

    public UserInfoDao getmUserInfoDao() {
        return mUserInfoDao;
    }
}
