package com.xiaomi.mipush.sdk;

/** Stand-in for the push SDK's message (a push service, not rebuilt). */
public class MiPushMessage {
    private final String messageId;
    private final String content;
    private final String alias;

    public MiPushMessage(String messageId, String content, String alias) {
        this.messageId = messageId;
        this.content = content;
        this.alias = alias;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }
}
