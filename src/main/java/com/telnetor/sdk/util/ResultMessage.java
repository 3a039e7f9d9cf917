/*
 * Supplies a default Chinese status text, chosen by result code, when the given message is empty.
 */
package com.telnetor.sdk.util;

import android.text.TextUtils;

public class ResultMessage {

	/**
	 * 解析返回结果消息
	 */
	public static String resolveMessage(int result, String message) {
		// 没有消息时，按结果码给出默认信息
		if (TextUtils.isEmpty(message)) {
			if (result == 0) {
				message = "成功";
			} else if (result == -2) {
				message = "用户取消";
			} else {
				message = "错误";
			}
		}
		return message;
	}

}
