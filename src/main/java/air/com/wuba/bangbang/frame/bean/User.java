package air.com.wuba.bangbang.frame.bean;

import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import java.util.List;

/** The signed-in user of the newer screens: one instance per process, kept as JSON in the "user" preference. */
public class User {
    private static User instance;

    /**
     * Never returns null: when no instance has been set, an empty User is created and kept.
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Replaces the shared instance. After passing null, the next getInstance starts with an empty
     * User.
     */
    public static void setIntsance(User user) {
        instance = user;
    }

    /**
     * Fields start at Java defaults (0, null, false), except mUserFrom.
     */
    private long mUid;
    private String mUserName;
    private String mUserNickName;
    private String mUserRealName;
    /** The account's origin: the app's own passport account until a partner login says "user_ganji" (the first generation's login names none). */
    private String mUserFrom = "user_wuba";
    private String mPic;
    private String mPwd;
    private String mPPU;
    private String originalPpu;
    private int mCityId;
    private String phoneNum;
    private String imToken;
    private int gender;
    private int userType;
    private String loginIp;
    private int privilege;
    private int curProductId;
    private List<VipData.VipProductIdBean> vipProductId;
    private VipData.PostFlagBean postFlag;
    private String role;
    private String roleType;
    private String open;

    public long getmUid() {
        return mUid;
    }

    public void setmUid(long mUid) {
        this.mUid = mUid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserNickName() {
        return mUserNickName;
    }

    public void setmUserNickName(String mUserNickName) {
        this.mUserNickName = mUserNickName;
    }

    public String getmUserRealName() {
        return mUserRealName;
    }

    public void setmUserRealName(String mUserRealName) {
        this.mUserRealName = mUserRealName;
    }

    public String getmUserFrom() {
        return mUserFrom;
    }

    public void setmUserFrom(String mUserFrom) {
        this.mUserFrom = mUserFrom;
    }

    public String getmPic() {
        return mPic;
    }

    public void setmPic(String mPic) {
        this.mPic = mPic;
    }

    public String getmPwd() {
        return mPwd;
    }

    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
    }

    public String getmPPU() {
        return mPPU;
    }

    public void setmPPU(String mPPU) {
        this.mPPU = mPPU;
    }

    public String getOriginalPpu() {
        return originalPpu;
    }

    public void setOriginalPpu(String originalPpu) {
        this.originalPpu = originalPpu;
    }

    public int getmCityId() {
        return mCityId;
    }

    public void setmCityId(int mCityId) {
        this.mCityId = mCityId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public int getCurProductId() {
        return curProductId;
    }

    public void setCurProductId(int curProductId) {
        this.curProductId = curProductId;
    }

    public List<VipData.VipProductIdBean> getVipProductId() {
        return vipProductId;
    }

    public void setVipProductId(List<VipData.VipProductIdBean> vipProductId) {
        this.vipProductId = vipProductId;
    }

    public VipData.PostFlagBean getPostFlag() {
        return postFlag;
    }

    public void setPostFlag(VipData.PostFlagBean postFlag) {
        this.postFlag = postFlag;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
