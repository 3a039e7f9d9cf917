package com.belnotec.bean.message;

/** Asks for a page of offline messages, after the given id and time. */
public class GetAllOfflineMessagesRequest {
    private int count;
    private int msgType;
    /**
     * With startTime, this marks where the page begins; copy both from the last
     * GetAllOfflineMessagesResponed to get the next page.
     */
    private long startID;
    private long startTime;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public long getStartID() { return startID; }
    public void setStartID(long startID) { this.startID = startID; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
}
