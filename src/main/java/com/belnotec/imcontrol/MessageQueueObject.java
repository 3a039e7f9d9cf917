package com.belnotec.imcontrol;

/** A packet waiting to be sent, and then waiting for its reply. */
class MessageQueueObject {
    /**
     * Matches the reply to this packet; LogicCall takes it from GenerateSeq, so it is never 0 or
     * negative.
     */
    private final int seq;
    private final int cmd;
    private int repeatCount;
    /**
     * The array is stored, not copied, so the caller must not change it once the object is queued.
     */
    private final byte[] body;
    private final IControlCallbackLinstener callBack;
    private long inQueueTime;
    private long sendTime;

    MessageQueueObject(int seq, int cmd, int repeatCount, byte[] body, IControlCallbackLinstener callBack) {
        this.seq = seq;
        this.cmd = cmd;
        this.repeatCount = repeatCount;
        this.body = body;
        this.callBack = callBack;
    }

    int getSeq() { return seq; }
    int getCmd() { return cmd; }
    byte[] getBody() { return body; }
    IControlCallbackLinstener getCallBack() { return callBack; }
    int getRepeatCount() { return repeatCount; }
    void setRepeatCount(int repeatCount) { this.repeatCount = repeatCount; }
    long getSendTime() { return sendTime; }
    void setSendTime(long sendTime) { this.sendTime = sendTime; }
    /**
     * Only the send time can be read back; the time it was queued is only ever set here.
     */
    void setInQueueTime(long inQueueTime) { this.inQueueTime = inQueueTime; }
}
