package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request base class (the WeChat app is not on this device). */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
