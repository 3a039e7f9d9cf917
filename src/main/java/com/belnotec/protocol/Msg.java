package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/** Chat messages of the IM socket: sending, acks, pushes, offline and online history. */
public final class Msg {
    /**
     * Only a holder of the message classes; not instantiated.
     */
    private Msg() {}

    /** A chat message as sent, pushed or stored offline. */
    public static class CMsgPBContent extends PbMessage {
        /**
         * Ids, uids and times stay long, while message type and source type are narrowed to int.
         * An absent field reads as 0 or an empty string.
         */
        public long getMsgid() { return num(1); }
        public long getTime() { return num(2); }
        public int getMsgType() { return (int) num(3); }
        public int getFromSourceType() { return (int) num(4); }
        public long getFromUid() { return num(5); }
        public long getToUid() { return num(6); }
        public String getMsgData() { return str(7); }
        public String getToName() { return str(8); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgPBContent parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgPBContent(), data); }

        public static final class Builder extends CMsgPBContent {
            public Builder setMsgid(long v) { put(1, v); return this; }
            public Builder setTime(long v) { put(2, v); return this; }
            public Builder setMsgType(int v) { put(3, v); return this; }
            public Builder setFromSourceType(int v) { put(4, v); return this; }
            public Builder setFromUid(long v) { put(5, v); return this; }
            public Builder setToUid(long v) { put(6, v); return this; }
            public Builder setMsgData(String v) { put(7, v); return this; }
            public Builder setToName(String v) { put(8, v); return this; }
            public CMsgPBContent build() { return this; }
        }
    }

    /** A message the server pushes: the same fields as a sent one. */
    public static class CPushMsgPBContent extends CMsgPBContent {
        /**
         * Only the parse target differs; the field layout is inherited, so a push body parses the
         * same way as a sent message.
         */
        public static CPushMsgPBContent parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CPushMsgPBContent(), data); }
    }

    public static class CMsgSendResp extends PbMessage {
        /**
         * The server's answer to a send: the timestamp it gave the message.
         */
        public long getMsgTimestamp() { return num(1); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgSendResp parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgSendResp(), data); }

        public static final class Builder extends CMsgSendResp {
            public Builder setMsgTimestamp(long v) { put(1, v); return this; }
            public CMsgSendResp build() { return this; }
        }
    }

    public static class CMsgAckContent extends PbMessage {
        /**
         * Built on the client only, so there is no parseFrom. It names the message by its id and
         * sender.
         */
        public long getMsgid() { return num(1); }
        public long getFromUid() { return num(2); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends CMsgAckContent {
            public Builder setMsgid(long v) { put(1, v); return this; }
            public Builder setFromUid(long v) { put(2, v); return this; }
            public CMsgAckContent build() { return this; }
        }
    }

    public static class CMsgGetOfflineMsgReq extends PbMessage {
        /**
         * Count and type are narrowed to int; start id and start time stay long. Absent fields
         * read as 0.
         */
        public int getCount() { return (int) num(1); }
        public int getMsgType() { return (int) num(2); }
        public long getStartId() { return num(3); }
        public long getStartTime() { return num(4); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgGetOfflineMsgReq parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgGetOfflineMsgReq(), data); }

        public static final class Builder extends CMsgGetOfflineMsgReq {
            public Builder setCount(int v) { put(1, v); return this; }
            public Builder setMsgType(int v) { put(2, v); return this; }
            public Builder setStartId(long v) { put(3, v); return this; }
            public Builder setStartTime(long v) { put(4, v); return this; }
            public CMsgGetOfflineMsgReq build() { return this; }
        }
    }

    /** One offline packet: a whole CProtocolServerResp as it would have been pushed. */
    public static class COfflineMsgData extends PbMessage {
        /**
         * The bytes are a whole encoded CProtocolServerResp; parse them with
         * CProtocolServerResp.parseFrom to get type, seq and body.
         */
        public ByteString getMsgData() { return bytes(1); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends COfflineMsgData {
            public Builder setMsgData(ByteString v) { put(1, v); return this; }
            public COfflineMsgData build() { return this; }
        }
    }

    public static class CMsgGetOfflineMsgResp extends PbMessage {
        /**
         * Parses every entry anew on each call. An entry that fails to parse throws
         * IllegalStateException.
         */
        public List<COfflineMsgData> getMsgsList() { return msgs(1, COfflineMsgData.class); }
        /**
         * Counts raw entries without parsing them, so it cannot fail on a malformed entry.
         */
        public int getMsgsCount() { return all(1).size(); }
        public long getLastMsgTime() { return num(2); }
        public long getLastMsgId() { return num(3); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgGetOfflineMsgResp parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgGetOfflineMsgResp(), data); }

        public static final class Builder extends CMsgGetOfflineMsgResp {
            /**
             * Appends on every call, while the setLastMsg setters replace their field.
             */
            public Builder addMsgs(COfflineMsgData v) { add(1, v); return this; }
            public Builder setLastMsgTime(long v) { put(2, v); return this; }
            public Builder setLastMsgId(long v) { put(3, v); return this; }
            public CMsgGetOfflineMsgResp build() { return this; }
        }
    }

    public static class CMsgGetOnlineNewReq extends PbMessage {
        public int getMsgCount() { return (int) num(1); }
        public long getToUid() { return num(2); }
        public long getStartTimestamp() { return num(3); }
        /**
         * Field 4 is repeated; the strings come back in the order they were added or received.
         */
        public List<String> getMsgTimeMsgidList() { return strs(4); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgGetOnlineNewReq parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgGetOnlineNewReq(), data); }

        public static final class Builder extends CMsgGetOnlineNewReq {
            public Builder setMsgCount(int v) { put(1, v); return this; }
            public Builder setToUid(long v) { put(2, v); return this; }
            public Builder setStartTimestamp(long v) { put(3, v); return this; }
            /**
             * Each call appends, so two calls send both sets. Null elements are skipped by add.
             */
            public Builder addAllMsgTimeMsgid(Iterable<String> v) { for (String s : v) add(4, s); return this; }
            public CMsgGetOnlineNewReq build() { return this; }
        }
    }

    public static class COnlineMsgDataNew extends PbMessage {
        /**
         * An entry of online history. Ids and timestamp stay long; absent fields read as 0 or an
         * empty string.
         */
        public long getMsgId() { return num(1); }
        public long getFromUid() { return num(2); }
        public String getMsgContent() { return str(3); }
        public long getTimestamp() { return num(4); }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends COnlineMsgDataNew {
            public Builder setMsgId(long v) { put(1, v); return this; }
            public Builder setFromUid(long v) { put(2, v); return this; }
            public Builder setMsgContent(String v) { put(3, v); return this; }
            public Builder setTimestamp(long v) { put(4, v); return this; }
            public COnlineMsgDataNew build() { return this; }
        }
    }

    public static class CMsgGetOnlineNewResp extends PbMessage {
        /**
         * Parses every entry anew on each call, so the returned list is a fresh copy.
         */
        public List<COnlineMsgDataNew> getMsgDataList() { return msgs(1, COnlineMsgDataNew.class); }

        public static Builder newBuilder() { return new Builder(); }
        public static CMsgGetOnlineNewResp parseFrom(ByteString data) throws InvalidProtocolBufferException { return parse(new CMsgGetOnlineNewResp(), data); }

        public static final class Builder extends CMsgGetOnlineNewResp {
            public Builder addMsgData(COnlineMsgDataNew v) { add(1, v); return this; }
            public CMsgGetOnlineNewResp build() { return this; }
        }
    }
}
