package com.android.gmacs.event;

import com.common.gmacs.parse.message.Message;

/** A message was put into a talk locally (a call record, ...); the chat shows it. */
public class UpdateInsertChatMsgEvent {
    private final Message message;

    /**
     * Carries the stored message itself; the event holds nothing else.
     */
    public UpdateInsertChatMsgEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
