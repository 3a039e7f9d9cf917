package com.dortefen.wmdalite.datastruct.bean;

/**
 * What one send took: the highest event row id and the page views counted in it.
 */
public class LastDataInfo {
    /**
     * Holds a row id as a string.
     */
    public String eventLastID;
    public long appLastPv;

    public LastDataInfo(String eventLastID, long appLastPv) {
        this.eventLastID = eventLastID;
        this.appLastPv = appLastPv;
    }
}
