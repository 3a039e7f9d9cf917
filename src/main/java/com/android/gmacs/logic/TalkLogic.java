package com.android.gmacs.logic;

import com.android.gmacs.event.RecentTalksEvent;
import com.android.gmacs.event.UnreadTotalEvent;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.RecentTalkManager;

import org.greenrobot.eventbus.EventBus;

/** Keeps the screens up to date with the recent talks and the unread total (by EventBus). */
public class TalkLogic implements RecentTalkManager.TalkChangeListener {
    /** The kinds of talk the talk list shows. */
    static final int[] TALK_TYPES = {Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue(),
            Gmacs.TalkType.TALKTYPE_SYSTEM.getValue(), Gmacs.TalkType.TALKTYPE_GROUP.getValue()};
    /**
     * Built eagerly; the constructor registers for talk list changes once per process.
     */
    private static final TalkLogic instance = new TalkLogic();

    private TalkLogic() {
        RecentTalkManager.getInstance().registerTalkListChangeListener(this);
    }

    public static TalkLogic getInstance() {
        return instance;
    }

    public void getRecentTalks() {
        // Only talks of the TALK_TYPES kinds are asked for.
        RecentTalkManager.getInstance().getTalkByMsgTypeAsync(TALK_TYPES, (errorCode, errorMsg, talks, unread) -> {
            // On failure nothing is posted, so screens keep what they last showed.
            if (errorCode == 0) {
                EventBus.getDefault().post(new RecentTalksEvent(talks));
                EventBus.getDefault().post(new UnreadTotalEvent(unread));
            }
        });
    }

    public void deleteTalk(String otherUserId, int otherUserSource) {
        RecentTalkManager.getInstance().deleteTalkByIdAsync(otherUserId, otherUserSource, (errorCode, errorMessage) -> {
            // A failed delete posts nothing; a successful one reloads the whole list.
            if (errorCode == 0) getRecentTalks();
        });
    }

    @Override
    public void onTalkListChanged() {
        getRecentTalks();
    }
}
