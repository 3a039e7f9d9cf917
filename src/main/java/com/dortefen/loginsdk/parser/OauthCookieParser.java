/*
 * Maps a third-party login reply onto a SessionInfo, with each JSON key feeding a differently
 * named setter: code to open id, mobile to return URL, token to uid, errorMsg to session id and
 * userId to ticket. Null or empty input returns null.
 */
package com.dortefen.loginsdk.parser;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.SessionInfo;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据第三方登入获取的cookie登入解析
 * 
 */
public class OauthCookieParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseOauthCookie(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseOauthCookie(value);
	}

	/**
	 * @param returnstr
	 *            由服务器端返回的内容
	 * @return 第三方返回的信息
	 */
	public SessionInfo parseOauthCookie(String returnstr) {
		JSONObject myJsonObject = null;
		SessionInfo result = null;
		if (!TextUtils.isEmpty(returnstr)) {
			// The bean is created before parsing for non-empty text, so malformed JSON still
			// returns an empty SessionInfo rather than null.
			result = new SessionInfo();
		}
		try {
			if (!CryptoUtils.isEmpty(returnstr)) {
				myJsonObject = new JSONObject(returnstr);

				if (myJsonObject.has("code")) {
					result.setOpenId(myJsonObject.getString("code"));
				}
				if (myJsonObject.has("mobile")) {
					result.setReturnUrl(myJsonObject.getString("mobile"));
				}
				if (myJsonObject.has("token")) {
					result.setUid(myJsonObject.getString("token"));
				}
				if (myJsonObject.has("errorMsg")) {
					result.setSessionId(myJsonObject.getString("errorMsg"));
				}
				if (myJsonObject.has("userId")) {
					result.setTicket(myJsonObject.getString("userId"));
				}
			}
		} catch (Exception e) {
			// Parse errors are logged and swallowed, and the method itself declares no
			// JSONException.
			SdkLogger.logErrorCompat("OuthCookieParser", "parser login json error", e);
		}
		return result;
	}

}
