package com.dortefen.wbpush.parameter.bean;

import com.dortefen.wbpush.Push;

import java.util.Map;

/**
 * A message kept while no listener was there to take it, for the user it was meant for.
 */
public class UnCallBackMessage {
    public String userid;
    public String messageid;
    public String messagecontent;
    public Push.MessageType messagetype;
    public Map<String, String> messageoinfos;
    public boolean passThrough;
    public String messageTitle;
    public String messageDesc;

    /**
     * The message must not be null. Its infos map is shared rather than copied, so later changes
     * to the map show here.
     */
    public UnCallBackMessage(Push.PushMessage message, String userid, boolean passThrough, String messageTitle, String messageDesc) {
        this.userid = userid;
        this.messageid = message.messageID;
        this.messagecontent = message.messageContent;
        this.messagetype = message.messageType;
        this.messageoinfos = message.messageInfos;
        this.passThrough = passThrough;
        this.messageTitle = messageTitle;
        this.messageDesc = messageDesc;
    }
}
