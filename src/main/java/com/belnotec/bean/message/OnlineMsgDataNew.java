package com.belnotec.bean.message;

/** One message of the chat history; the timestamp is in seconds. */
public class OnlineMsgDataNew {
    public long mMsgId;
    public long mFromeUid;
    public String mMsgContent;
    /**
     * Seconds, not milliseconds; multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    public long mTimestamp;

    public OnlineMsgDataNew(long msgId, long fromUid, String msgContent, long timestamp) {
        mMsgId = msgId;
        mFromeUid = fromUid;
        mMsgContent = msgContent;
        mTimestamp = timestamp;
    }
}
