package com.common.gmacs.msg;

/** Where the app plugs in the parser of message types the SDK does not know. */
public class ChannelMsgParser {
    public interface ImMessageParser {
        /** A new empty message of the given content type, or null. */
        IMMessage parseImMessage(String contentType);
    }

    private static final ChannelMsgParser instance = new ChannelMsgParser();
    /**
     * Null until the app sets one, so users of getImMessageParser must handle null.
     */
    private ImMessageParser imMessageParser;

    public static ChannelMsgParser getInstance() {
        return instance;
    }

    public ImMessageParser getImMessageParser() {
        return imMessageParser;
    }

    public void setImMessageParser(ImMessageParser imMessageParser) {
        this.imMessageParser = imMessageParser;
    }
}
