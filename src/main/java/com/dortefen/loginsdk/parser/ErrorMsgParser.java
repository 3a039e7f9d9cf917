/*
 * Parses a server error reply into a PassportCommonBean with an int code and an error message,
 * through parseErrorMsg, which both overrides delegate to. Empty input returns null, and so does
 * JSON that fails to parse. A failure after the bean exists returns a partly filled bean.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息提示解析
 * 
 */
public class ErrorMsgParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseErrorMsg(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseErrorMsg(value);
	}

	/**
	 * @param returnstr
	 *            由服务器端返回的内容
	 * @return 错误码及错误信息
	 */
	public PassportCommonBean parseErrorMsg(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		PassportCommonBean result = null;
		SdkLogger.logTagged("LoginSDK", "  returnstr : " + returnstr);
		try {
			if (CryptoUtils.isEmpty(returnstr)) {
				result = null;
			} else {
				myJsonObject = new JSONObject(returnstr);
				result = new PassportCommonBean();

				if (myJsonObject.has("code")) {
					// The code is read as a string and converted, so "-1" gives -1. A value like
					// "abc" throws NumberFormatException, which is caught below with the message
					// left unset.
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("msg")) {
					// msg is stored in the error-message field, not through setMsg.
					result.setErrorMsg(myJsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
		}
		return result;
	}
}
