package air.com.wuba.bangbang.frame.datasource.local.db.data.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/** An account that signed in on this device: the name, the saved password (encrypted) and when it was last used. */
public class UserInfo extends IBaseBean {
    /**
     * The boolean getters are named getIsautologin and getIsrememberpassword, not isX, and
     * UserInfoDao calls them by these names, so renaming them breaks the mapping.
     */
    private String account;
    private String password;
    private boolean isautologin;
    private boolean isrememberpassword;
    /**
     * This field is saved in a NOT NULL column, so a value that was never set is stored as 0.
     */
    private long time;
    private String industryid;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getIsautologin() {
        return isautologin;
    }

    public void setIsautologin(boolean isautologin) {
        this.isautologin = isautologin;
    }

    public boolean getIsrememberpassword() {
        return isrememberpassword;
    }

    public void setIsrememberpassword(boolean isrememberpassword) {
        this.isrememberpassword = isrememberpassword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIndustryid() {
        return industryid;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }
}
