package com.belnotec.bean.sign;

/** One sign-in: the village, its time in seconds, and whether it is signed today (1) or not (0). */
public class SignInfo {
    private final int mVillageId;
    private final String mVillageName;
    /**
     * Seconds, from field 3 of a history entry.
     */
    private final long mSignTime;
    /**
     * 1 when signed today, 0 when not; it is kept as the wire number.
     */
    private final int signed;

    public SignInfo(int villageId, String villageName, long signTime, int signed) {
        mVillageId = villageId;
        mVillageName = villageName;
        mSignTime = signTime;
        this.signed = signed;
    }

    public int getmVillageId() { return mVillageId; }
    public String getmVillageName() { return mVillageName; }
    public long getmSignTime() { return mSignTime; }
    public int getSigned() { return signed; }
}
