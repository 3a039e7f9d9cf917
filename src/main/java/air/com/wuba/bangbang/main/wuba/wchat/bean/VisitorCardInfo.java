/*
 * Carries the data for one visitor card: a Long id, customer id, name, nickname, avatar and age
 * range, plus preferences held both as a typed list of PreferencelistBean and as a raw JSON
 * string. VisitorPresenter fills it by parsing card JSON and passes it to showCardDialog.
 */
package air.com.wuba.bangbang.main.wuba.wchat.bean;

import air.com.wuba.bangbang.base.IBaseBean;

import java.util.List;

/**
 * 访客卡片的bean
 */
public class VisitorCardInfo extends IBaseBean {

    /**
     * Parsed preference entries. The seven-argument constructor leaves this null, and it is
     * separate from preferencelist_json, so setting one never changes the other.
     */
    private List<PreferencelistBean> preferencelist;

    public List<PreferencelistBean> getPreferencelist() {
        return preferencelist;
    }

    public void setPreferencelist(List<PreferencelistBean> preferencelist) {
        this.preferencelist = preferencelist;
    }


    /**
     * Boxed, so it can be null when the value is absent.
     */
    private Long mId;
    private String custAgeRange;
    private String custAvatar;
    private String custId;
    private String custName;
    private String custNickName;
    /**
     * Preferences as an unparsed JSON string, kept beside the typed list.
     */
    private String preferencelist_json;

    public VisitorCardInfo(Long mId, String custAgeRange, String custAvatar, String custId, String custName, String custNickName, String preferencelist_json) {
        this.mId = mId;
        this.custAgeRange = custAgeRange;
        this.custAvatar = custAvatar;
        this.custId = custId;
        this.custName = custName;
        this.custNickName = custNickName;
        this.preferencelist_json = preferencelist_json;
    }

    public VisitorCardInfo() {
    }

    public Long getMId() {
        return mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public String getCustAgeRange() {
        return custAgeRange;
    }

    public void setCustAgeRange(String custAgeRange) {
        this.custAgeRange = custAgeRange;
    }

    public String getCustAvatar() {
        return custAvatar;
    }

    public void setCustAvatar(String custAvatar) {
        this.custAvatar = custAvatar;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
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

    public String getPreferencelist_json() {
        return preferencelist_json;
    }

    /**
     * Despite the parameter name, this sets the JSON string field, not the preferencelist list.
     */
    public void setPreferencelist_json(String preferencelist) {
        this.preferencelist_json = preferencelist;
    }

}
