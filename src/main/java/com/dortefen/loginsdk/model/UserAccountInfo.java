/*
 * Account profile delivered by the basic-info request: a passport response extended with identity,
 * contact, location, status flags and counters, all set through plain setters without validation.
 * Unset numbers read as 0, unset flags as false and unset strings as null. Several flags have two
 * getters, a get-prefixed one and a Status-suffixed one, that read the same field. The data and
 * mobile accessors override PassportCommonBean using fields kept in this class. UserInfoCallback
 * copies the user center's PPU and user id into an instance before passing it on.
 */
package com.dortefen.loginsdk.model;

public class UserAccountInfo extends PassportCommonBean implements Entity {
    private boolean active;
    private String address;
    private int age;
    private int authLevel;
    private String avatarUrl;
    private boolean bindMobile;
    private String birthday;
    private boolean blocked;
    private String city;
    private String company;
    private String data;
    private boolean emailBound;
    private String email;
    private boolean hasPassword;
    private String hobby;
    private String idCard;
    private String job;
    private String lastLoginIp;
    private int level;
    private int loginCount;
    private String mobile;
    private String nationality;
    private boolean needVerify;
    private boolean newUser;
    private String nickname;
    private int points;
    private String province;
    private boolean pwdWeak;
    private String realName;
    private String school;
    private int score;
    private int sex;
    private String sessionKey;
    private String signature;
    private String token;
    private String ticket;
    private boolean trusted;
    private boolean verified;
    private String verifyCode;
    private boolean vip;

    /**
     * Separate from ticket and sessionKey, each of which has its own field and accessors.
     */
    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Reads only this class's data field, not any value the parent keeps.
     */
    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public String getData() {
        return this.data;
    }

    /**
     * Writes the subclass field that getData above returns.
     */
    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Like getData, this overrides the parent accessor with a field kept here.
     */
    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public String getMobile() {
        return this.mobile;
    }

    /**
     * Stores the number as given, with no format check.
     */
    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Same field as getVipStatus.
     */
    public boolean getVip() {
        return this.vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Same field as getEmailBindStatus.
     */
    public boolean getEmailBound() {
        return this.emailBound;
    }

    public void setEmailBound(boolean emailBound) {
        this.emailBound = emailBound;
    }

    /**
     * getNeedVerifyStatus returns the same field.
     */
    public boolean getNeedVerify() {
        return this.needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * getNewUserStatus reads the same flag.
     */
    public boolean getNewUser() {
        return this.newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * The value is also read by getBlockedStatus.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean getBlocked() {
        return this.blocked;
    }

    /**
     * getTrustedStatus returns the same value.
     */
    public boolean getTrusted() {
        return this.trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Plain int with no range check; it reads 0 until set.
     */
    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Not derived from birthday; the two are set independently.
     */
    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Independent of points and level; each counter is set on its own.
     */
    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getJob() {
        return this.job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSchool() {
        return this.school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Alias of getVip; both return the vip field.
     */
    public boolean getVipStatus() {
        return this.vip;
    }

    public String getNationality() {
        return this.nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public int getPoints() {
        return this.points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getHobby() {
        return this.hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getAuthLevel() {
        return this.authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    /**
     * Only a flag supplied from outside; nothing here inspects a password.
     */
    public boolean getHasPassword() {
        return this.hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean getBindMobile() {
        return this.bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean getVerified() {
        return this.verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Alias of getEmailBound.
     */
    public boolean getEmailBindStatus() {
        return this.emailBound;
    }

    /**
     * Set from outside; nothing in this class evaluates password strength.
     */
    public boolean getPwdWeak() {
        return this.pwdWeak;
    }

    public void setPwdWeak(boolean pwdWeak) {
        this.pwdWeak = pwdWeak;
    }

    /**
     * Alias of getNeedVerify.
     */
    public boolean getNeedVerifyStatus() {
        return this.needVerify;
    }

    /**
     * Plain int counter; setLoginCount accepts any value, including negatives.
     */
    public int getLoginCount() {
        return this.loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public String getLastLoginIp() {
        return this.lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    /**
     * Alias of getTrusted.
     */
    public boolean getTrustedStatus() {
        return this.trusted;
    }

    /**
     * Alias of getBlocked.
     */
    public boolean getBlockedStatus() {
        return this.blocked;
    }

    /**
     * Alias of getNewUser.
     */
    public boolean getNewUserStatus() {
        return this.newUser;
    }
}
