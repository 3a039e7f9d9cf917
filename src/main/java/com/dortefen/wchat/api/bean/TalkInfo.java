package com.dortefen.wchat.api.bean;

import com.dortefen.wchat.api.Define;

/** A talk of the recent list: the other side, the last message and the unread count. */
public class TalkInfo extends TalkBaseInfo {
    /**
     * other_id and other_source together name the other side. Sources of 10000 or more are groups.
     */
    public String other_id;
    public int other_source;
    public int talk_type;
    public Define.Msg last_msg;
    public int unread_count;
    public long update_time;
    public String draft;
}
