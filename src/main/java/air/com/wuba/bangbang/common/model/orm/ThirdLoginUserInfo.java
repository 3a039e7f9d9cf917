package air.com.wuba.bangbang.common.model.orm;

/** An account that signed in through QQ, WeChat or Weibo, kept as JSON in the settings. */
public class ThirdLoginUserInfo {
    /**
     * The primitive fields hold the Java defaults until set. A record that leaves out type,
     * expirein or timestamp reads back as 0, and autoLogin as false, never null.
     */
    private String openid;
    private int type;
    private String md5;
    private String username;
    /**
     * The password and the access token are held as plain strings. Nothing in this class
     * transforms them on the way in or out.
     */
    private String password;
    private String accesstoken;
    /**
     * expirein and timestamp are stored as given. This class fixes no unit for either.
     */
    private long expirein;
    private int industryValue;
    private boolean autoLogin;
    private long timestamp;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public long getExpirein() {
        return expirein;
    }

    public void setExpirein(long expirein) {
        this.expirein = expirein;
    }

    public int getIndustryValue() {
        return industryValue;
    }

    public void setIndustryValue(int industryValue) {
        this.industryValue = industryValue;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
