package com.dortefen.wmda.data;

import com.dortefen.wmda.proto.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages of the ConfProto schema; see ProtoMessage for how their fields are numbered.
 */
public final class ConfProto {
    /**
     * complete 1, compress 2, countInterval 3, eventCountPerRound 4, gps 5, gpsInterval 6,
     * localCacheMaxBytes 7, mobileNetMaxBytes 8, onlyWifi 9, select 10, sessionTtl 11,
     * timeIntervalMs 12, v 13.
     */
    public static final class Conf extends ProtoMessage {
        public boolean complete;
        public int v;
        public long timeIntervalMs;
        public int countInterval;
        public boolean onlyWifi;
        public long mobileNetMaxBytes;
        public boolean gps;
        public boolean compress;
        public boolean select;
        public long localCacheMaxBytes;
        public int eventCountPerRound;
        public long gpsInterval;
        public int sessionTtl;

        public static Conf parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Conf(), data);
        }
    }
}
