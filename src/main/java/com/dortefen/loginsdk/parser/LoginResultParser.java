/*
 * Parses a login reply into a LoginResBean, taking user id, code, message, token and mobile from
 * the top level and ppu, uid, warnkey and vcodekey from a nested data object. Empty input returns
 * null. The bean is created only after the JSON text parses, so malformed JSON also yields null. A
 * failure midway returns a bean holding just the fields read before it.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.LoginResBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果认证解析
 * 
 */
public class LoginResultParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseLoginResult(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseLoginResult(value);
	}

	/**
	 * 解析从服务器端返回的登录结果
	 * 
	 * @return 账号登入返回结果
	 */
	public LoginResBean parseLoginResult(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		LoginResBean result = null;
		// Only the length is logged, so the token and ids in the body stay out of the log.
		SdkLogger.logTagged("LoginSDK", "  returnstr length : " + (returnstr == null ? 0 : returnstr.length()));
		try {
			if (CryptoUtils.isEmpty(returnstr)) {
				result = null;
			} else {
				myJsonObject = new JSONObject(returnstr);
				result = new LoginResBean(); // 账号登入返回结果集

				if (myJsonObject.has("userId")) {
					result.setUserId(myJsonObject.getString("userId"));
				}
				if (myJsonObject.has("code")) {
					// A code that is not an integer string throws here, and the catch below stops
					// parsing, so msg, token and data stay unset.
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("msg")) {
					result.setMsg(myJsonObject.getString("msg"));
				}
				if (myJsonObject.has("errorMsg")) {
					// This runs after msg, so when both keys exist errorMsg wins:
					// {"msg":"a","errorMsg":"b"} leaves the message as "b".
					result.setMsg(myJsonObject.getString("errorMsg"));
				}
				if (myJsonObject.has("token")) {
					result.setToken(myJsonObject.getString("token"));
				}
				if (myJsonObject.has("mobile")) {
					result.setMobile(myJsonObject.getString("mobile"));
				}
				if (myJsonObject.has("data")) {
					JSONObject dataJson = myJsonObject.getJSONObject("data");
					// The whole data object is kept as its JSON text as well as being split into
					// fields.
					result.setData(dataJson.toString());
					if (dataJson.has("ppu")) {
						result.setPpu(dataJson.getString("ppu"));
					}
					if (dataJson.has("uid")) {
						// data.uid is applied after the top-level userId and replaces it when
						// present.
						result.setUserId(dataJson.getString("uid"));
					}
					if (dataJson.has("warnkey")) {
						result.setWarnkey(dataJson.getString("warnkey"));
					}
					if (dataJson.has("vcodekey")) {
						result.setVcodekey(dataJson.getString("vcodekey"));
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
		}
		return result;
	}
}
