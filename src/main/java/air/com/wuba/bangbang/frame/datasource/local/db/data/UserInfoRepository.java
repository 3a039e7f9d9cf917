package air.com.wuba.bangbang.frame.datasource.local.db.data;

import air.com.wuba.bangbang.frame.datasource.local.db.DbManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.UserInfoDao;
import air.com.wuba.bangbang.frame.encryption.PasswordCipher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The accounts that signed in on this device, newest first, in the common database. */
public class UserInfoRepository extends AbstractDataSource<UserInfoDao, UserInfo> {

    public UserInfoRepository(Context context) {
        super(context);
    }

    @Override
    protected UserInfoDao createDao() {
        // On first use, initialises the common database, passing null to init.
        if (DbManager.getInstance().getUserInfoDao() == null) {
            DbManager.getInstance().init(null);
        }
        return DbManager.getInstance().getUserInfoDao();
    }

    public List<UserInfo> loadHistory() {
        if (dao == null) {
            return new ArrayList<>();
        }
        // Sorted newest first by time, so index 0 is the account used last.
        return dao.queryBuilder().orderDesc(UserInfoDao.Properties.time).list();
    }

    public String[] getAccounts() {
        List<UserInfo> users = loadHistory();
        // Accounts come in the same order as loadHistory.
        String[] accounts = new String[users.size()];
        for (int i = 0; i < accounts.length; i++) {
            accounts[i] = users.get(i).getAccount();
        }
        return accounts;
    }

    /** The account used last, or null. */
    public UserInfo getLastUser() {
        List<UserInfo> users = loadHistory();
        return users.isEmpty() ? null : users.get(0);
    }

    /** The saved password of the account, readable; "" when none is saved. */
    public String getPasswordByAccount(String account) {
        for (UserInfo user : loadHistory()) {
            // The first matching account that has a saved password wins. account must not be null.
            if (account.equals(user.getAccount()) && user.getPassword() != null) {
                return PasswordCipher.decrypt(user.getPassword(), PasswordCipher.key);
            }
        }
        return "";
    }

    public boolean saveUser(UserInfo user) {
        if (dao == null) {
            return false;
        }
        // insertOrReplace overwrites any row with the same key, so saving an account again updates
        // it.
        dao.insertOrReplace(user);
        return true;
    }

    public boolean removeUser(UserInfo user) {
        return dao != null && user != null && dataAccessor.delete(dao, user.getAccount());
    }
}
