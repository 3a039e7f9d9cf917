/*
 * Holds one follow-up of a customer: its time, follow-up way and remark as strings, plus an
 * integer tag. The JSON_* constants are the keys CustomerEntity uses when writing and reading
 * these fields.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/**
 * 跟进记录
 */
public class FollowRecordEntity extends IBaseBean {

    public static final String JSON_TIME = "time";
    public static final String JSON_TYPE = "type";
    public static final String JSON_REMARK = "remark";
    private static final long serialVersionUID = 8592030128494652685L;
    /**
     * 跟进时间
     */
    private String mRecordTime;
    /**
     * 跟进方式
     */
    private String mType;

    /**
     * 跟进备注
     */
    private String mRemark;

    /**
     * Set to 0 by the three-argument constructor and left at the int default of 0 by the empty
     * one, so it changes only through setmTag.
     */
    private int mTag;
    public String getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(String recordTime) {
        mRecordTime = recordTime;
    }

    public FollowRecordEntity() {

    }

    public FollowRecordEntity(String recordTime, String type, String remark) {
        mRecordTime = recordTime;
        mType = type;
        mRemark = remark;
        mTag = 0;
    }

    public int getmTag() {
        return mTag;
    }

    public void setmTag(int tag) {
        mTag = tag;
    }


    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }
}
