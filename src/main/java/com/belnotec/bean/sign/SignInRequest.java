package com.belnotec.bean.sign;

/** Signs the user in at a village, with name, company, category and place. */
public class SignInRequest extends LatestVillageRequest {
    /**
     * These go after the inherited place (fields 1 and 2) as fields 3 to 7, in the order declared
     * here.
     */
    private int mVillageId;
    private int isVip;
    private String mName;
    private String mCompany;
    private int mCateId;

    public int getmVillageId() { return mVillageId; }
    public void setmVillageId(int mVillageId) { this.mVillageId = mVillageId; }
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public String getmName() { return mName; }
    public void setmName(String mName) { this.mName = mName; }
    public String getmCompany() { return mCompany; }
    public void setmCompany(String mCompany) { this.mCompany = mCompany; }
    public int getmCateId() { return mCateId; }
    public void setmCateId(int mCateId) { this.mCateId = mCateId; }
}
