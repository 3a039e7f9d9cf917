package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's answer base class (the WeChat app is not on this device). */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    /** The kind of request this answers (1 sign-in, 5 pay); 0 for none. */
    public int getType() {
        return 0;
    }
}
