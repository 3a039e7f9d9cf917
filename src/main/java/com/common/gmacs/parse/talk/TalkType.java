package com.common.gmacs.parse.talk;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.message.Message;

/** The kinds of talk, by the value messages and talks carry (Gmacs.TalkType). */
public class TalkType {
    /**
     * Read from the Gmacs enum once, when this class loads.
     */
    public static final int TALKTYPE_NORMAL = Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
    public static final int TALKTYPE_GROUP = Gmacs.TalkType.TALKTYPE_GROUP.getValue();

    /**
     * A null message or talk is never a group talk.
     */
    public static boolean isGroupTalk(Message message) {
        return message != null && message.mTalkType == TALKTYPE_GROUP;
    }

    public static boolean isGroupTalk(Talk talk) {
        return talk != null && talk.mTalkType == TALKTYPE_GROUP;
    }
}
