/*
 * Holds an order as a string map of named parameters, keyed by the constants below, and is
 * Serializable so it can travel as an Intent extra. setParameter stores only non-empty keys and
 * values, and getParameter returns null for any key never stored.
 */
package com.telnetor.sdk.order;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class Order implements Serializable {

	protected static final String AND = "&";

	/**
	 * A fixed value keeps serialized orders compatible across class changes, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	public static final String MER_ID = "merid";
	public static final String ORDER_ID = "orderId";
	public static final String ORDER_MONEY = "orderMoney";
	public static final String COOKIE = "cookie";
	public static final String USER_ID = "userid";
	public static final String PAY_ID = "payid";
	public static final String ACCOUNT_PAY = "accountpay";
	public static final String PRODUCT_NAME = "productName";
	public static final String APP_ID = "appid";
	public static final String NOTIFY_URL = "notifyUrl";

	public static final String PRODUCT_DESC = "productDesc";
	public static final String PAY_FROM = "payfrom";
	public static final String PLAT_FROM = "platfrom";
	public static final String START_TIME = "starttime";
	public static final String END_TIME = "endtime";
	public static final String CHANNEL_ID = "channelId";

	public static final String BALANCE_PAID = "balancePaid";
	public static final String VALID_PAY_TIME = "validPayTime";
	public static final String ACCOUNT_TYPE = "accountType";
	public static final String BUY_ACCOUNT_ID = "buyAccountId";
	public static final String SIGN = "sign";
	public static final String TRANS_TYPE = "transType";
	public static final String EXTENSION_INFO = "extensionInfo";

	protected HashMap<String, String> mOrder = null;

	public Order() {
		mOrder = new HashMap<String, String>();
	}

	private String getValue(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}

	public String getParameter(String parmName) {
		String result = null;
		if (mOrder != null) {
			result = mOrder.get(parmName);
		}
		return result;
	}

	/**
	 * Empty or null keys and values are ignored, so a parameter can't be cleared or set to an
	 * empty string; a repeated key overwrites the earlier value.
	 */
	public void setParameter(String k, String v) {
		if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
			return;
		}
		mOrder.put(k, v);
	}

}
