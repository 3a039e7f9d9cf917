package air.com.wuba.bangbang.business.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The promotion products of one post (top, smart push, cpc, essence): which run, which may be
 * bought, and the page that manages them.
 */
public class BusinessProductDelegateVo implements Serializable, Parcelable {

    /**
     * Starts as "" rather than null, so URLs built from it never contain "null".
     */
    private String postId = "";
    private boolean top, canTop, advt, canAdvt, cpc, canCpc, canEssence, priorityPush;
    private String essenceBtnStr, promotionStatus, url;

    public BusinessProductDelegateVo() {
    }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public boolean isCanTop() { return canTop; }
    public void setCanTop(boolean canTop) { this.canTop = canTop; }
    public boolean isAdvt() { return advt; }
    public void setAdvt(boolean advt) { this.advt = advt; }
    public boolean isCanAdvt() { return canAdvt; }
    public void setCanAdvt(boolean canAdvt) { this.canAdvt = canAdvt; }
    public boolean isCpc() { return cpc; }
    public void setCpc(boolean cpc) { this.cpc = cpc; }
    public boolean isCanCpc() { return canCpc; }
    public void setCanCpc(boolean canCpc) { this.canCpc = canCpc; }
    public void setCanEssence(boolean canEssence) { this.canEssence = canEssence; }
    public void setPriorityPush(boolean priorityPush) { this.priorityPush = priorityPush; }
    public void setEssenceBtnStr(String essenceBtnStr) { this.essenceBtnStr = essenceBtnStr; }
    public String getPromotionStatus() { return promotionStatus; }
    public void setPromotionStatus(String promotionStatus) { this.promotionStatus = promotionStatus; }
    public String getUrl() { return url; }

    public boolean isCanEssence() { return canEssence; }
    public String getEssenceBtnStr() { return essenceBtnStr; }
    public void setUrl(String url) { this.url = url; }

    /**
     * Holds no file descriptors.
     */
    public int describeContents() { return 0; }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(postId);
        // The eight flags go as one array. createFromParcel reads them back by position, so the
        // order and count here must match it.
        p.writeBooleanArray(new boolean[] {top, canTop, advt, canAdvt, cpc, canCpc, canEssence, priorityPush});
        p.writeString(essenceBtnStr);
        p.writeString(promotionStatus);
        p.writeString(url);
    }

    public static final Creator<BusinessProductDelegateVo> CREATOR = new Creator<BusinessProductDelegateVo>() {
        public BusinessProductDelegateVo createFromParcel(Parcel p) {
            BusinessProductDelegateVo vo = new BusinessProductDelegateVo();
            vo.postId = p.readString();
            // The length must equal the written array's, 8; readBooleanArray throws when the
            // lengths differ.
            boolean[] b = new boolean[8];
            p.readBooleanArray(b);
            vo.top = b[0]; vo.canTop = b[1]; vo.advt = b[2]; vo.canAdvt = b[3];
            vo.cpc = b[4]; vo.canCpc = b[5]; vo.canEssence = b[6]; vo.priorityPush = b[7];
            // The strings are read in the order they were written: essenceBtnStr, promotionStatus,
            // url.
            vo.essenceBtnStr = p.readString();
            vo.promotionStatus = p.readString();
            vo.url = p.readString();
            return vo;
        }

        public BusinessProductDelegateVo[] newArray(int size) {
            return new BusinessProductDelegateVo[size];
        }
    };
}
