package com.belnotec.bean.sign;

/**
 * Sent as field 1 of village_rank; only the answer code comes back.
 */
public class GetVillageRankRequest {
    private int mVillageId;

    public int getmVillageId() { return mVillageId; }
    public void setmVillageId(int mVillageId) { this.mVillageId = mVillageId; }
}
