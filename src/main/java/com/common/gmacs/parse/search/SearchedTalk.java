/*
 * Wraps one global search hit for the app. The constructor turns the raw talk into a Talk and each
 * raw message in msg_list into a Message, in order, and copies the ready flag and extra count as
 * given. The getters hand back these fields directly, so callers share the same message list.
 */
package com.common.gmacs.parse.search;

import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.GlobalSearchedTalk;

import java.util.ArrayList;

public class SearchedTalk implements Searchable {
    private Talk talk;
    private boolean talkReady;
    private int msgCount;
    private ArrayList<Message> messageList;

    public SearchedTalk(GlobalSearchedTalk in) {
        talk = Talk.buildTalk(in.talk);
        talkReady = in.talk_ready;
        msgCount = in.extra_count;
        messageList = new ArrayList<>();
        // msg_list must be non-null; an empty array gives an empty messageList.
        Define.Msg[] localMessageList = in.msg_list;
        int localMessageListSize = localMessageList.length;
        for (int i = 0; i < localMessageListSize; i++) {
            Message message = Message.buildMessage(localMessageList[i]);
            messageList.add(message);
        }
    }

    public Talk getTalk() {
        return talk;
    }

    public boolean isTalkReady() {
        return talkReady;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public ArrayList<Message> getMessageList() {
        return messageList;
    }
}
