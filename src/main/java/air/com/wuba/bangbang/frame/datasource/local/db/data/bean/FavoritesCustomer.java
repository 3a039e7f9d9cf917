package air.com.wuba.bangbang.frame.datasource.local.db.data.bean;

import air.com.wuba.bangbang.base.IBaseBean;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorCardInfo;

/** A visitor that the signed-in user (curTag) follows. */
public class FavoritesCustomer extends IBaseBean {
    private Long id;
    /**
     * The followed visitor's id, which the repository queries and deletes by.
     */
    private String userId;
    private String infoId;
    private String userName;
    private String userPic;
    private String time;
    /**
     * Identifies the signed-in user who follows this visitor.
     */
    private long curTag;
    private boolean online;
    private VisitorCardInfo cardInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCurTag() {
        return curTag;
    }

    public void setCurTag(long curTag) {
        this.curTag = curTag;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public VisitorCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(VisitorCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
