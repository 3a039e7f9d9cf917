package com.dortefen.wbpush.parameter.bean;

import java.util.ArrayList;

/**
 * The tokens of each push channel that this device holds, with the device's info.
 */
public class TokenParameter extends DeviceIDInfo {
    public DeviceInfo info;
    /**
     * Starts empty and only ever gains the channels whose token was not null.
     */
    public ArrayList<TokenInfo> token_list = new ArrayList<TokenInfo>();
    public boolean allowread;

    public static class TokenInfo {
        public String type;
        public String token;

        public TokenInfo(String type, String token) {
            this.type = type;
            this.token = token;
        }
    }

    public TokenParameter(DeviceIDInfo head, DeviceInfo info, String miToken, String gtToken, boolean allowread) {
        super(head);
        this.info = info;
        this.allowread = allowread;
        // A null token leaves its channel out, and with both tokens null the list stays empty.
        // When both are given, "mi" comes before "gt".
        if (miToken != null) {
            token_list.add(new TokenInfo("mi", miToken));
        }
        if (gtToken != null) {
            token_list.add(new TokenInfo("gt", gtToken));
        }
    }
}
