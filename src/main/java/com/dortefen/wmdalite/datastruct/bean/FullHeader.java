package com.dortefen.wmdalite.datastruct.bean;

/**
 * The parts of a report: an event's key-value pairs, time per network type and app usage totals.
 */
public class FullHeader {

    /**
     * Neither k nor v is checked, so either may be null.
     */
    public static class KeyValue {
        public String k;
        public String v;

        public KeyValue(String k, String v) {
            this.k = k;
            this.v = v;
        }
    }

    public static class NetStat {
        public String type;
        public long used;

        public NetStat(String type, long used) {
            this.type = type;
            this.used = used;
        }
    }

    /**
     * Immutable totals, read only through the getters: otimes counts opens and pv counts page
     * views. Changes arrive as an UpdateAppUsedInfo.
     */
    public static class AppUsedInfo {
        private final int otimes;
        private final long used;
        private final long pv;

        public AppUsedInfo(int otimes, long used, long pv) {
            this.otimes = otimes;
            this.used = used;
            this.pv = pv;
        }

        public int getOtimes() {
            return otimes;
        }

        public long getUsed() {
            return used;
        }

        public long getPv() {
            return pv;
        }
    }
}
