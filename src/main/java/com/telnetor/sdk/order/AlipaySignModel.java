package com.telnetor.sdk.order;

/**
 * The signed Alipay order the server returns for channel 119.
 */
public class AlipaySignModel {
    public String payid;
    public String _input_charset;
    public String body;
    public String it_b_pay;
    public String notify_url;
    public String out_trade_no;
    public String partner;
    public String payment_type;
    public String seller_id;
    public String service;
    public String subject;
    /**
     * Amounts are held as text, so total_fee is not a number.
     */
    public String total_fee;
    public String sign;
    public String sign_type;
}
