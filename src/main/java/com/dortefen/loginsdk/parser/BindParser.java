/*
 * Turns a server reply string into a PassportCommonBean holding its code and msg, with parseAny
 * and parseModel both passing the text to parseBind. The bean is created before any parsing, so
 * callers always get a non-null result. Empty input or a parse failure leaves it with whatever
 * defaults PassportCommonBean starts with.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定解析
 * 
 */
public class BindParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseBind(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseBind(value);
	}

	/**
	 * 手机短信验证码处理结果json解析
	 */
	public PassportCommonBean parseBind(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		PassportCommonBean result = new PassportCommonBean();
		// The full reply text is logged, not just its length.
		SdkLogger.logTagged("LoginSDK", "  returnstr : " + returnstr);
		try {
			if (!CryptoUtils.isEmpty(returnstr)) {
				myJsonObject = new JSONObject(returnstr);

				if (myJsonObject.has("code")) {
					// getInt also accepts a numeric string such as "200"; any other value throws
					// and is caught below, which leaves msg unset.
					result.setCode(myJsonObject.getInt("code"));
				}
				if (myJsonObject.has("msg")) {
					result.setMsg(myJsonObject.getString("msg"));
				}

			}
		} catch (Exception e) {
			// Errors inside the try are logged and swallowed rather than passed to the caller.
			SdkLogger.logErrorCompat("PhoneMsgParser", "parser bind json error", e);
		}
		return result;
	}

}
