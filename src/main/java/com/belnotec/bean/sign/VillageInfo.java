package com.belnotec.bean.sign;

/**
 * A village as read from field 1 (id) and field 2 (name) of an answer.
 */
public class VillageInfo {
    private final int mVillageId;
    private final String mVillageName;

    public VillageInfo(int villageId, String villageName) {
        mVillageId = villageId;
        mVillageName = villageName;
    }

    public int getmVillageId() { return mVillageId; }
    public String getmVillageName() { return mVillageName; }
}
