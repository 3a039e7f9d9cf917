package com.telnetor.sdk.order;

/**
 * One way to pay in the list: channel id, way ("wechat", "alipay", "cash"), texts, or the
 * "more" row.
 */
public class WayToPayModel {
    public String id;
    public String payId;
    public String name;
    public String desc;
    public String tag;
    /**
     * Marks the "more" row rather than a pay channel.
     */
    public boolean isMore;
}
