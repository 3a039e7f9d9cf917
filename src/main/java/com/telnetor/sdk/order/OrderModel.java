package com.telnetor.sdk.order;

/**
 * An order's state as the server reports it after a payment.
 */
public class OrderModel {
    public String payid;
    /**
     * status and cashmoney are kept as text, not parsed into enums or numbers.
     */
    public String status;
    public String cashmoney;
}
