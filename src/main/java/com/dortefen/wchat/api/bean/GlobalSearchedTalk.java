package com.dortefen.wchat.api.bean;

import com.dortefen.wchat.api.Define;

/** A talk found by a search, with the messages that matched and how many more matched. */
public class GlobalSearchedTalk {
    public TalkInfo talk;
    public boolean talk_ready;
    /**
     * Counts the matches beyond those listed in msg_list.
     */
    public int extra_count;
    public Define.Msg[] msg_list;
}
