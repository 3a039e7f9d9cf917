package com.telnetor.sdk.order;

/**
 * The pay page's first data: the buyer's account and the merchant.
 */
public class GetInfoModel {
    /**
     * Both parts start null. Info holds only the merchant name.
     */
    public AccountModel accountinfo;
    public Info info;

    public static class Info {
        public String mer_name;
    }
}
