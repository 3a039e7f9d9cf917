package air.com.wuba.bangbang.main.wuba.wchat.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/** A visit record: who looked at which post, when and how often. */
public class VisitorListBean extends IBaseBean {
    private String custAvatar;
    /**
     * custId and viewInfoId are long, so ids beyond the int range fit.
     */
    private long custId;
    private String custName;
    private String custNickName;
    /**
     * isOnline is an int flag while isViewed is a string, so the two are tested differently.
     */
    private int isOnline;
    /**
     * lastViewTime and viewInfoPostDate are kept as text, not as parsed dates.
     */
    private String lastViewTime;
    private int viewCnt;
    private long viewInfoId;
    private String viewInfoPostDate;
    private String viewInfoTitle;
    private String viewInfoUrl;
    private String custGender;
    private String isViewed;


    /**
     * Leaves every field at its default: strings null, numbers 0.
     */
    public VisitorListBean() {
    }

    /**
     * The arguments follow the field order. Several neighbours share a type, such as the run of
     * Strings, so a swapped pair still compiles.
     */
    public VisitorListBean(String custAvatar, long custId, String custName, String custNickName, int isOnline, String lastViewTime, int viewCnt, long viewInfoId, String viewInfoPostDate, String viewInfoTitle, String viewInfoUrl, String custGender, String isViewed) {
        this.custAvatar = custAvatar;
        this.custId = custId;
        this.custName = custName;
        this.custNickName = custNickName;
        this.isOnline = isOnline;
        this.lastViewTime = lastViewTime;
        this.viewCnt = viewCnt;
        this.viewInfoId = viewInfoId;
        this.viewInfoPostDate = viewInfoPostDate;
        this.viewInfoTitle = viewInfoTitle;
        this.viewInfoUrl = viewInfoUrl;
        this.custGender = custGender;
        this.isViewed = isViewed;
    }

    public String getCustAvatar() {
        return custAvatar;
    }

    public void setCustAvatar(String custAvatar) {
        this.custAvatar = custAvatar;
    }

    public long getCustId() {
        return custId;
    }

    public void setCustId(long custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustNickName() {
        return custNickName;
    }

    public void setCustNickName(String custNickName) {
        this.custNickName = custNickName;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getLastViewTime() {
        return lastViewTime;
    }

    public void setLastViewTime(String lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public long getViewInfoId() {
        return viewInfoId;
    }

    public void setViewInfoId(long viewInfoId) {
        this.viewInfoId = viewInfoId;
    }

    public String getViewInfoPostDate() {
        return viewInfoPostDate;
    }

    public void setViewInfoPostDate(String viewInfoPostDate) {
        this.viewInfoPostDate = viewInfoPostDate;
    }

    public String getViewInfoTitle() {
        return viewInfoTitle;
    }

    public void setViewInfoTitle(String viewInfoTitle) {
        this.viewInfoTitle = viewInfoTitle;
    }

    public String getViewInfoUrl() {
        return viewInfoUrl;
    }

    public void setViewInfoUrl(String viewInfoUrl) {
        this.viewInfoUrl = viewInfoUrl;
    }

    public String getCustGender() {
        return custGender;
    }

    public void setCustGender(String custGender) {
        this.custGender = custGender;
    }

    public String getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }
}
