/*
 * Parses the reply to an SMS code request into a PassportCommonBean holding the code and, in its
 * error-message field, msg. Empty input or invalid JSON returns null. A failure after the bean is
 * made returns it partly filled.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机短信验证码解析
 * 
 */
public class TelVerifyParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseTelVerify(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseTelVerify(value);
	}

	/**
	 * @param returnstr
	 *            由服务器端返回的内容
	 * @return 验证码请求返回的实例对象
	 */
	public PassportCommonBean parseTelVerify(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		PassportCommonBean result = null;
		try {
			if (CryptoUtils.isEmpty(returnstr)) {
				result = null;
			} else {
				myJsonObject = new JSONObject(returnstr);
				result = new PassportCommonBean();
				if (myJsonObject.has("code")) {
					// code must be an integer string: "100" gives 100. Any other value throws, is
					// logged below and leaves the error message unset.
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("msg")) {
					result.setErrorMsg(myJsonObject.getString("msg"));
				}
			}
		} catch (Exception e) {
			// Failures are swallowed here, so a caller sees either null or a partial bean and
			// never a JSONException.
			SdkLogger.logErrorCompat("TelVerifyParser", "parser login json error", e);
		}
		return result;
	}

}
