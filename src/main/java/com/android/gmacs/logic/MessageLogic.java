package com.android.gmacs.logic;

import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.message.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows the messages being sent for the screens (by EventBus: the message itself as it goes)
 * and the count of friends with unread messages.
 */
public class MessageLogic implements MessageManager.SendIMMsgListener, IMMessage.UploadListener {
    private static final MessageLogic instance = new MessageLogic();

    public static MessageLogic getInstance() {
        return instance;
    }

    /** Posts the unread total of the recent talks. */
    public void getUnreadFriendCount() {
        // TalkLogic posts a RecentTalksEvent and then an UnreadTotalEvent; the count is in the
        // second.
        TalkLogic.getInstance().getRecentTalks();
    }

    @Override
    public void onPreSaveMessage(Message message) {
        // Every stage posts the same Message object, and the error code and text are not passed
        // on.
        EventBus.getDefault().post(message);
    }

    @Override
    public void onAfterSaveMessage(Message message, int errorCode, String errorMessage) {
        EventBus.getDefault().post(message);
    }

    @Override
    public void onSendMessageResult(Message message, int errorCode, String errorMessage) {
        EventBus.getDefault().post(message);
    }

    @Override
    public void onUploading(Message message) {
        EventBus.getDefault().post(message);
    }
}
