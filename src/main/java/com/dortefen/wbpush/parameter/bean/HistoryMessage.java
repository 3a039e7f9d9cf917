package com.dortefen.wbpush.parameter.bean;

/**
 * A message already received: its id, the channel it came by, and when (seconds).
 */
public class HistoryMessage {
    public String msgid;
    public String customer;
    public boolean passthrough;
    /**
     * Holds seconds, as the class comment says. A milliseconds value stored here would read as a
     * time far in the future.
     */
    public long receivertime;

    public HistoryMessage(String msgid, String customer, boolean passthrough, long receivertime) {
        this.msgid = msgid;
        this.customer = customer;
        this.passthrough = passthrough;
        this.receivertime = receivertime;
    }
}
