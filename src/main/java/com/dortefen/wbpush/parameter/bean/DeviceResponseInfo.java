package com.dortefen.wbpush.parameter.bean;

import java.util.ArrayList;

/**
 * The device id the server gave, whether user ids may be bound, and the push channels to use.
 */
public class DeviceResponseInfo extends MessageReponseInfo {
    public String devid;
    public boolean binduser;
    /**
     * Holds one entry per push channel, each with the channel type and the access id and key for
     * it.
     */
    public ArrayList<AccessInfo> push;

    public static class AccessInfo {
        public String type;
        public String accesskey;
        public String accessid;

        public AccessInfo(String type, String accesskey, String accessid) {
            this.type = type;
            this.accesskey = accesskey;
            this.accessid = accessid;
        }
    }

    /**
     * Keeps the caller's push list itself rather than a copy, so later changes to that list show
     * here. The list may be null.
     */
    public DeviceResponseInfo(int msgCode, String msgdesc, String devid, boolean binduser, ArrayList<AccessInfo> push) {
        this.msgCode = msgCode;
        this.msgdesc = msgdesc;
        this.devid = devid;
        this.binduser = binduser;
        this.push = push;
    }
}
