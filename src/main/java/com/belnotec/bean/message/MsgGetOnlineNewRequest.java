package com.belnotec.bean.message;

import java.util.List;

/** Asks for a page of the chat history with one user, older than the given time. */
public class MsgGetOnlineNewRequest {
    public static final int DOWN_PAGE_NUMBER = 20;
    /**
     * Unlike DOWN_PAGE_NUMBER this is not final; it is static, so a change is seen by every
     * caller.
     */
    public static int DOWN_PAGE_SIZE = 0;

    public long mToUid;
    public int mMsgCount;
    public long mStartTimestamp;
    public List<String> mMsgTimestampMsgId;

    public MsgGetOnlineNewRequest(long toUid, int msgCount, long startTimestamp, List<String> msgTimestampMsgId) {
        mToUid = toUid;
        mMsgCount = msgCount;
        mStartTimestamp = startTimestamp;
        mMsgTimestampMsgId = msgTimestampMsgId;
    }
}
