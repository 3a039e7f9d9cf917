/*
 * Holds the collection and upload strategy settings with built-in defaults, plus md5, a
 * fingerprint of the comma-joined field values from toString. StrategyManager sets the
 * package-private fields directly and compares fingerprints to tell configurations apart. The
 * constructor computes md5 from the defaults, so md5 goes stale after a field changes until it is
 * recomputed.
 */
package com.dortefen.wmda.strategy;

import com.dortefen.wmda.util.WmdaLogUtil;

public class StrategyConfig {
    String md5 = "";
    boolean complete = true;
    int version = 0;
    /**
     * 60 * 1000 = 60000 ms.
     */
    long timeIntervalMs = 60 * 1000;
    int countInterval = 1;
    boolean onlyWifi = false;
    long mobileNetMaxBytes = 0;
    boolean gps = false;
    boolean compress = true;
    boolean select = true;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    long localCacheMaxBytes = 10 * 1024 * 1024;
    int eventCountPerRound = 1000;
    long gpsInterval = 0;
    /**
     * Seconds; SessionTracker multiplies it by 1000.
     */
    int sessionTtl = 30;

    public StrategyConfig() {
        md5 = WmdaLogUtil.md5(toString());
    }

    @Override
    public String toString() {
        // md5 is left out and the fields follow a fixed order. Reordering or adding a field
        // changes every fingerprint, so stored fingerprints stop matching.
        return complete + ","
                + version + ","
                + timeIntervalMs + ","
                + countInterval + ","
                + onlyWifi + ","
                + mobileNetMaxBytes + ","
                + gps + ","
                + compress + ","
                + select + ","
                + localCacheMaxBytes + ","
                + eventCountPerRound + ","
                + gpsInterval + ","
                + sessionTtl;
    }

    public boolean isEmpty() {
        // True only when there is no fingerprint. A newly constructed config always has one.
        return md5 == null || md5.equals("");
    }

    public boolean isSelect() {
        return select;
    }
}
