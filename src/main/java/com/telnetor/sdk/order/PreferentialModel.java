/*
 * Plain data holder for two string fields, data and giftMoney, both null until set.
 */
package com.telnetor.sdk.order;

public class PreferentialModel {

	public String data = null;

	public String giftMoney = null;

}
