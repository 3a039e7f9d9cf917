package air.com.wuba.bangbang.common.model.orm;

/** An account that signed in on this device, with what the login screen fills in for it. */
public class UserInfo {

    /**
     * Primary key in UserInfoDao, so each account has exactly one row.
     */
    private String account;
    private String password;
    private String industryid;
    private boolean isautologin;
    private boolean isrememberpassword;
    /**
     * Unlike the two flags, time is boxed and can be null.
     */
    private Long time;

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

    public String getIndustryid() {
        return industryid;
    }

    public void setIndustryid(String industryid) {
        this.industryid = industryid;
    }

    /**
     * The getters are named getIs... rather than is... so they line up with the properties
     * "isautologin" and "isrememberpassword" in UserInfoDao.
     */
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
