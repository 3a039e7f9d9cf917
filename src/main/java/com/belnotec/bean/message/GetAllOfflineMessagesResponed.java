package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

/** A page of offline messages: how many came, and where the next page starts. */
public class GetAllOfflineMessagesResponed extends BaseCallbackEntity {
    private int count;
    /**
     * startID and startTime say where the next page starts; send them back in the next
     * GetAllOfflineMessagesRequest.
     */
    private long startID;
    private long startTime;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public long getStartID() { return startID; }
    public void setStartID(long startID) { this.startID = startID; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
}
