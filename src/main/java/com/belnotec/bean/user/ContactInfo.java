package com.belnotec.bean.user;

/** One talk of the recent list: the other user, the last message, its time and the unread count. */
public class ContactInfo {
    public long mUid;
    public String mName;
    public String mLastMsg;
    public long mTime;
    /**
     * The unread count for the talk with mUid; mTime is the time of mLastMsg.
     */
    public int mUnread;
}
