package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The envelope of every IM socket packet body: a client request and the server's reply or push.
 */
public final class ImBase {
    /**
     * Only a holder of the envelope classes; not instantiated.
     */
    private ImBase() {}

    /** Kind of a server packet: 2 answers a request by its seq, 3 is pushed by the server. */
    public enum CProtocolType {
        /**
         * The numbers are the wire values of field 1 in a server packet.
         */
        UNKNOWN(0), REQUEST(1), RESPONSE(2), PUSH(3);
        private final int number;
        CProtocolType(int number) { this.number = number; }
        public int getNumber() { return number; }
        /**
         * Any unlisted number, including a missing field read as 0, maps to UNKNOWN instead of
         * failing.
         */
        public static CProtocolType forNumber(int n) {
            for (CProtocolType t : values()) if (t.number == n) return t;
            return UNKNOWN;
        }
    }

    /**
     * Client envelope: the body goes into field 7 already encoded, and seq in field 5 lets the
     * reply be paired.
     */
    public static class CProtocolClientReq extends PbMessage {
        public String getCmd() { return str(1); }
        public String getSubCmd() { return str(2); }
        public String getVersion() { return str(3); }
        public long getUid() { return num(4); }
        public int getSeq() { return (int) num(5); }
        public int getSourceType() { return (int) num(6); }
        public ByteString getProtocolContent() { return bytes(7); }
        public String getSourceDetail() { return str(8); }

        public static Builder newBuilder() { return new Builder(); }
        public static CProtocolClientReq parseFrom(byte[] data) throws InvalidProtocolBufferException { return parse(new CProtocolClientReq(), data); }

        /**
         * The builder is the message itself, so build() returns this, and setters called
         * afterwards change a message already handed out.
         */
        public static final class Builder extends CProtocolClientReq {
            public Builder setCmd(String v) { put(1, v); return this; }
            public Builder setSubCmd(String v) { put(2, v); return this; }
            public Builder setVersion(String v) { put(3, v); return this; }
            public Builder setUid(long v) { put(4, v); return this; }
            public Builder setSeq(int v) { put(5, v); return this; }
            public Builder setSourceType(int v) { put(6, v); return this; }
            public Builder setProtocolContent(ByteString v) { put(7, v); return this; }
            public Builder setSourceDetail(String v) { put(8, v); return this; }
            public CProtocolClientReq build() { return this; }
        }
    }

    public static class CProtocolServerResp extends PbMessage {
        /**
         * Read through forNumber, so an unexpected type value gives UNKNOWN rather than an error.
         */
        public CProtocolType getType() { return CProtocolType.forNumber((int) num(1)); }
        public String getCmd() { return str(2); }
        public String getSubCmd() { return str(3); }
        public int getSeq() { return (int) num(4); }
        /**
         * A missing code field reads as 0.
         */
        public int getCode() { return (int) num(5); }
        public ByteString getProtocolContent() { return bytes(6); }

        public static Builder newBuilder() { return new Builder(); }
        public static CProtocolServerResp parseFrom(byte[] data) throws InvalidProtocolBufferException { return parse(new CProtocolServerResp(), data); }
        public static CProtocolServerResp parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CProtocolServerResp(), data); }

        public static final class Builder extends CProtocolServerResp {
            /**
             * Stores the enum's number, so UNKNOWN writes 0.
             */
            public Builder setType(CProtocolType v) { put(1, v.getNumber()); return this; }
            public Builder setCmd(String v) { put(2, v); return this; }
            public Builder setSubCmd(String v) { put(3, v); return this; }
            public Builder setSeq(int v) { put(4, v); return this; }
            public Builder setCode(int v) { put(5, v); return this; }
            public Builder setProtocolContent(ByteString v) { put(6, v); return this; }
            public CProtocolServerResp build() { return this; }
        }
    }
}
