package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

/** The answer to a sent message: its id and the server's time for it in seconds (-1 on failure). */
public class SendMessageResponse extends BaseCallbackEntity {
    private final Long messageID;
    /**
     * Seconds, or -1 when the send failed; check for -1 before using it as a time.
     */
    public long mMsgTimestamp;

    public SendMessageResponse(Long messageID, long msgTimestamp) {
        this.messageID = messageID;
        this.mMsgTimestamp = msgTimestamp;
    }

    public Long getMessageID() { return messageID; }
}
