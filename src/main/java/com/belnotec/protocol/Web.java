package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/** Reminders that the web side pushes through the IM socket. */
public final class Web {
    /**
     * Only a holder of the message classes; not instantiated.
     */
    private Web() {}

    public static class CWebRemindContent extends PbMessage {
        /**
         * Uid and time stay long; nickname, category info and remind data are UTF-8 strings.
         * Absent fields read as 0 or an empty string.
         */
        public long getFromUid() { return num(1); }
        public String getNickname() { return str(2); }
        public String getCateInfo() { return str(3); }
        public String getRemindData() { return str(4); }
        public long getTime() { return num(5); }

        public static Builder newBuilder() { return new Builder(); }
        public static CWebRemindContent parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CWebRemindContent(), data); }

        public static final class Builder extends CWebRemindContent {
            public Builder setFromUid(long v) { put(1, v); return this; }
            public Builder setNickname(String v) { put(2, v); return this; }
            public Builder setCateInfo(String v) { put(3, v); return this; }
            public Builder setRemindData(String v) { put(4, v); return this; }
            public CWebRemindContent build() { return this; }
        }
    }
}
