package com.telnetor.sdk.order;

/**
 * The signed WeChat pay request the server returns for channel 117.
 */
public class WeChatSignModel {
    public String payid;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * Kept as a string, as received, not as a number.
     */
    public String timestamp;
    public String signPackage;
    public String sign;
}
