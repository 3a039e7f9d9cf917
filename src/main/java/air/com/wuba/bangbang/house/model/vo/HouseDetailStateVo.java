/*
 * Serializable result holding three yes/no flags and a text post id behind plain accessors.
 */
package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * 类名称：HouseDetailStateVo</br> 类描述：返回信息的结构描述类
*/
public class HouseDetailStateVo implements Serializable{
    
    private static final long serialVersionUID = 4651217278635849476L;
    
    private boolean isHonest;// 诚信
    private boolean isPriorityPush;// 优先推送
    private boolean isDutyFree;// 免责
    /**
     * The post id is text here, unlike the long postInfoId in HousePostVo, so matching the two
     * needs a conversion.
     */
    private String postInfoId;
    /**
     * Accessors follow the JavaBeans boolean pattern, so bean introspection sees properties
     * honest, priorityPush and dutyFree.
     */
    public boolean isHonest() {
        return isHonest;
    }
    public void setHonest(boolean isHonest) {
        this.isHonest = isHonest;
    }
    public boolean isPriorityPush() {
        return isPriorityPush;
    }
    public void setPriorityPush(boolean isPriorityPush) {
        this.isPriorityPush = isPriorityPush;
    }
    public boolean isDutyFree() {
        return isDutyFree;
    }
    public void setDutyFree(boolean isDutyFree) {
        this.isDutyFree = isDutyFree;
    }
    public String getPostInfoId() {
        return postInfoId;
    }
    public void setPostInfoId(String postInfoId) {
        this.postInfoId = postInfoId;
    }
    
}
