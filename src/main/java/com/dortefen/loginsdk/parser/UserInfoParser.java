/*
 * Parses a profile-update reply into a PassportCommonBean holding code, msg and the ppu, user id
 * and device id from a data value. The bean is created first and always returned. Empty or invalid
 * input gives an empty bean, and a failure partway keeps only the fields read before it.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置个人信息的解析
 * 
 */
public class UserInfoParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseUserInfo(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseUserInfo(value);
	}

	/**
	 * @param returnstr
	 *            由服务器端返回的内容
	 * @return 账号登入返回结果
	 */
	public PassportCommonBean parseUserInfo(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		PassportCommonBean result = new PassportCommonBean();
		SdkLogger.logTagged("LoginSDK", "  returnstr length : " + (returnstr == null ? 0 : returnstr.length()));
		try {
			if (!CryptoUtils.isEmpty(returnstr)) {
				myJsonObject = new JSONObject(returnstr);

				if (myJsonObject.has("code")) {
					// A non-numeric code throws here, and msg and data are never read.
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("msg")) {
					result.setMsg(myJsonObject.getString("msg"));
				}
				if (myJsonObject.has("data")) {
					// data is fetched as text and parsed again, so a reply that carries data as a
					// JSON string such as "{\"uid\":\"7\"}" is accepted. Text that is not an
					// object throws and is caught below.
					JSONObject dataJson = new JSONObject(myJsonObject.getString("data"));
					if (dataJson.has("ppu")) {
						result.setPpu(dataJson.getString("ppu"));
					}
					if (dataJson.has("uid")) {
						result.setUserId(dataJson.getString("uid"));
					}
					if (dataJson.has("userid")) {
						// userid is read after uid, so when both exist userid is the user id kept.
						result.setUserId(dataJson.getString("userid"));
					}
					if (dataJson.has("did")) {
						result.setDeviceId(dataJson.getString("did"));
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
		}
		return result;
	}

}
