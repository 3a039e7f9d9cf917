package com.dortefen.wmdalite.datastruct.bean;

/**
 * A change to the usage totals: one more open, seconds used, one more page view.
 */
public class UpdateAppUsedInfo {
    /**
     * Each flag, when true, adds one. used of 0 means no time to add.
     */
    public boolean updateOtimes;
    public long used;
    public boolean updatePv;

    public UpdateAppUsedInfo(boolean updateOtimes, long used, boolean updatePv) {
        this.updateOtimes = updateOtimes;
        this.used = used;
        this.updatePv = updatePv;
    }
}
