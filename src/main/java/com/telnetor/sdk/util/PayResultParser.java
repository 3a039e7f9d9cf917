package com.telnetor.sdk.util;

import android.text.TextUtils;

import java.util.HashMap;

public class PayResultParser {

	/**
	 * Maps a raw payment result string to the first known status code it
	 * contains and its message.
	 *
	 * @param rawResult
	 *            raw result text
	 * @return code and message, empty if no code matches, null for empty input
	 */
	public static HashMap<String, String> parseResultCode(String rawResult) {

		if (TextUtils.isEmpty(rawResult)) {
			return null;
		}
		HashMap<String, String> result = new HashMap<String, String>();

		// Uses substring matching, checked in the order listed, and the first hit wins. Text
		// holding both 9000 and 6001 reports 9000. "19000" also matches 9000.
		if (rawResult.contains(String.valueOf(9000))) {
			result.put("code", String.valueOf(9000));
			result.put("msg", "支付成功");
		} else if (rawResult.contains(String.valueOf(4000))) {
			result.put("code", String.valueOf(4000));
			result.put("msg", "系统异常");
		} else if (rawResult.contains(String.valueOf(4001))) {
			result.put("code", String.valueOf(4001));
			result.put("msg", "订单参数错误");
		} else if (rawResult.contains(String.valueOf(6001))) {
			result.put("code", String.valueOf(6001));
			result.put("msg", "您已取消了本次订单的支付");
		} else if (rawResult.contains(String.valueOf(6002))) {
			result.put("code", String.valueOf(6002));
			result.put("msg", "网络连接异常");
		}
		return result;
	}
}
