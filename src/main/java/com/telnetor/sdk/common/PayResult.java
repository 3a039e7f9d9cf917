/*
 * Holds a payment outcome in public mutable fields, with result starting at -1 and originalCode at
 * -1000 until set.
 */
package com.telnetor.sdk.common;

/**
 * 支付结果值对象
 *
 */
public class PayResult {
	
	public int result = -1;
	
	public String message = null;
	
	public String cashMoney = null;
	
	public String payid;
	
	public int originalCode = -1000;
	
	public String originalMsg = null;
	
}
