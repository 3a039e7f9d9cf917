package com.common.gmacs.parse.message;

/** What accepting a friend request returns: the new friend and the message of the acceptance. */
public class AcceptFriendMessage {
    public String userId;
    public int userSource;
    public String msgId;

    /**
     * A plain holder. The fields are public and can still change after construction.
     */
    public AcceptFriendMessage(String userId, int userSource, String msgId) {
        this.userId = userId;
        this.userSource = userSource;
        this.msgId = msgId;
    }
}
