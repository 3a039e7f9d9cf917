package com.android.gmacs.event;

/** The count of unread messages over all talks changed. */
public class UnreadTotalEvent {
    private final int total;

    /**
     * Posted by TalkLogic right after each RecentTalksEvent, from the same load.
     */
    public UnreadTotalEvent(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
