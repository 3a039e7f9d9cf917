package com.belnotec.bean.message;

/** A chat message to send: the message body is the content, its text is the plain preview. */
public class SendMessageRequest {
    public String mToName;
    private Long messageID;
    private long toUID;
    private long fromUID;
    private String text;
    private String message;
    private long time;

    public void createCharMessageRequest(Long messageID, Long toUID, Long fromUID, String text, String content) {
        this.messageID = messageID;
        // A null uid becomes 0, because the fields are primitive long.
        this.toUID = toUID == null ? 0 : toUID;
        this.fromUID = fromUID == null ? 0 : fromUID;
        this.text = text;
        this.message = content;
        // With no messageID the time is now in milliseconds; otherwise the id itself stands as the
        // time.
        this.time = messageID == null ? System.currentTimeMillis() : messageID;
    }

    public Long getMessageID() { return messageID; }
    public long getToUID() { return toUID; }
    public long getFromUID() { return fromUID; }
    public String getText() { return text; }
    /**
     * Never null; an unset body reads as an empty string.
     */
    public String getMessage() { return message == null ? "" : message; }
    public long getTime() { return time; }
}
