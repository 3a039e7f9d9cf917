/*
 * Parses a unified login reply into a PassportCommonBean. code and msg come from the top level;
 * ppu, uid, token, warnkey, mobile, verification key, device id, title, url and uname come from a
 * nested data object, whose JSON text is also kept. Empty input returns null, and so does text
 * that is not valid JSON. Once the bean exists, any later failure is caught and the partly filled
 * bean is returned.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一模式验证登入解析
 * 
 */
public class PassportParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parsePassport(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parsePassport(value);
	}

	/**
	 * @param returnstr 由服务器端返回的内容
	 * @return 账号登入返回结果
	 */
	public PassportCommonBean parsePassport(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		PassportCommonBean result = null;
		// Only the reply's length is logged, so the tokens and ids in the body stay out of the
		// log.
		SdkLogger.logTagged("LoginSDK", "  returnstr length : " + (returnstr == null ? 0 : returnstr.length()));
		try {
			if (CryptoUtils.isEmpty(returnstr)) {
				result = null;
			} else {
				myJsonObject = new JSONObject(returnstr);
				result = new PassportCommonBean();
				if (myJsonObject.has("code")) {
					// The code must be an integer string: "0" gives 0, while a non-numeric value
					// throws and skips every field after it.
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("msg")) {
					result.setMsg(myJsonObject.getString("msg"));
				}
				if (myJsonObject.has("data")) {
					// A data value that is not an object throws here, which leaves code and msg
					// set but no data fields.
					JSONObject dataJson = myJsonObject.getJSONObject("data");
					result.setData(dataJson.toString());
					if (dataJson.has("ppu")) {
						result.setPpu(dataJson.getString("ppu"));
					}
					if (dataJson.has("uid")) {
						result.setUserId(dataJson.getString("uid"));
					}
					if (dataJson.has("token")) {
						result.setToken(dataJson.getString("token"));
					}
					if (dataJson.has("warnkey")) {
						result.setWarnkey(dataJson.getString("warnkey"));
					}
					if (dataJson.has("mobile")) {
						result.setMobile(dataJson.getString("mobile"));
					}
					if (dataJson.has("vcode")) {
						result.setVcodekey(dataJson.getString("vcode"));
					}
					if (dataJson.has("vcodekey")) {
						// This is checked after vcode, so vcodekey wins when both are sent:
						// {"vcode":"a","vcodekey":"b"} stores "b".
						result.setVcodekey(dataJson.getString("vcodekey"));
					}
					if (dataJson.has("did")) {
						result.setDeviceId(dataJson.getString("did"));
					}
					if (dataJson.has("title")) {
						result.setTitle(dataJson.getString("title"));
					}
					if (dataJson.has("url")) {
						result.setUrl(dataJson.getString("url"));
					}
					if (dataJson.has("uname")) {
						result.setUname(dataJson.getString("uname"));
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logErrorCompat("PassportParser", "parser login json error", e);
		}
		return result;
	}

}
