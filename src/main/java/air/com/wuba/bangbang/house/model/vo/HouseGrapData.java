/*
 * Serializable record for one grabbed listing, combining its location, area, layout, price, owner
 * contact, link and post time with the GrapHouseResponseVo returned when the grab was requested.
 * The no-argument constructor fills every String with "" and every number with 0 but leaves the
 * response null, so callers must check it before reading through it. Fields are plain values
 * behind accessors, and nothing keeps them consistent with one another.
 */
package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

public class HouseGrapData implements Serializable {

    private static final long serialVersionUID = -2485969682983737385L;

    /**
     * GrapHouseResponseVo implements Serializable, which this field needs: a non-serializable
     * object here would make writing this record throw NotSerializableException.
     */
    private GrapHouseResponseVo mGrapResponse; // 请求抢单后的响应内容
    private int                 mHasConnected;
    private String              mLocation;
    /**
     * mInfoId and mState also exist on GrapHouseResponseVo; the setters here do not touch the
     * nested copy, so the two can disagree after either is changed.
     */
    private long                mInfoId;
    private int                 mState;

    private String              mArea;// 面积
    private String              mShiting;// 室厅

    private String              mPrice;
    private String              mPhoneNumber;
    private String              mOwnerName;
    private String              mUrl;
    /**
     * Post time is stored as a long and is 0 until set; this class does not fix its unit.
     */
    private long                mPostDate;

    public HouseGrapData() {
        super();
        this.mArea = "";
        this.mHasConnected = 0;
        this.mInfoId = 0;
        this.mLocation = "";
        this.mOwnerName = "";
        this.mPhoneNumber = "";
        this.mPostDate = 0;
        this.mPrice = "";
        this.mShiting = "";
        this.mState = 0;
        this.mUrl = "";
    }

    public GrapHouseResponseVo getmGrapResponse() {
        return mGrapResponse;
    }

    public void setmGrapResponse(GrapHouseResponseVo mGrapResponse) {
        this.mGrapResponse = mGrapResponse;
    }

    public String getmArea() {
        return mArea;
    }

    public void setmArea(String mArea) {
        this.mArea = mArea;
    }

    public int getmHasConnected() {
        return mHasConnected;
    }

    public void setmHasConnected(int mHasConnected) {
        this.mHasConnected = mHasConnected;
    }

    public long getmInfoId() {
        return mInfoId;
    }

    public void setmInfoId(long mInfoId) {
        this.mInfoId = mInfoId;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmOwnerName() {
        return mOwnerName;
    }

    public void setmOwnerName(String mOwnerName) {
        this.mOwnerName = mOwnerName;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public long getmPostDate() {
        return mPostDate;
    }

    public void setmPostDate(long mPostDate) {
        this.mPostDate = mPostDate;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmShiting() {
        return mShiting;
    }

    public void setmShiting(String mShiting) {
        this.mShiting = mShiting;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

}
