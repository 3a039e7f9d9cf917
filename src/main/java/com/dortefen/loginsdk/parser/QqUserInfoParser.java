/*
 * Reads a QQ profile reply into a UserInfoBean, copying nine optional keys into setters whose
 * names differ from the keys, for example nickname into the user id and gender into the nickname.
 * Nothing is caught, so malformed JSON reaches the caller as JSONException. Empty input returns
 * null.
 */
package com.dortefen.loginsdk.parser;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ互联个人信息解析
 */
public class QqUserInfoParser extends BaseParser {

    /**
     * The log tag is the class's simple name.
     */
    private static final String TAG = QqUserInfoParser.class.getSimpleName();

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseQqUserInfo(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseQqUserInfo(value);
	}


	/**
	 * 解析QQ互联返回的个人信息
	 * @return QQ互联返回信息，内容为空时返回null
	 */
	public UserInfoBean parseQqUserInfo(String content) throws JSONException {
		UserInfoBean userInfoBean = new UserInfoBean();
        // The whole response is logged before the emptiness check, so a null input logs as
        // "content=null".
        SdkLogger.logTagged(TAG, "content=" + content);

		JSONObject jsonObject = null;
		
		// Null or "" discards the bean created above and returns null.
		if (TextUtils.isEmpty(content)) {
			userInfoBean = null;
		} else {
			jsonObject = new JSONObject(content);
			if (jsonObject.has("nickname")) {
				// Each key is stored only when present, and absent keys leave the bean's defaults.
				// The pairing is fixed: province to face image, city to open id, year to phone,
				// figureurl to email, figureurl_1 to token, figureurl_qq_1 to refresh token and
				// figureurl_qq_2 to expire time.
				userInfoBean.setUserId(jsonObject.getString("nickname"));
			}
			if (jsonObject.has("gender")) {
				userInfoBean.setNickName(jsonObject.getString("gender"));
			}
			if (jsonObject.has("province")) {
				userInfoBean.setFaceImg(jsonObject.getString("province"));
			}
			if (jsonObject.has("city")) {
				userInfoBean.setOpenId(jsonObject.getString("city"));
			}
			if (jsonObject.has("year")) {
				userInfoBean.setPhone(jsonObject.getString("year"));
			}
			if (jsonObject.has("figureurl")) {
				userInfoBean.setEmail(jsonObject.getString("figureurl"));
			}
			if (jsonObject.has("figureurl_1")) {
				userInfoBean.setToken(jsonObject.getString("figureurl_1"));
			}
			if (jsonObject.has("figureurl_qq_1")) {
				userInfoBean.setRefreshToken(jsonObject.getString("figureurl_qq_1"));
			}
			if (jsonObject.has("figureurl_qq_2")) {
				userInfoBean.setExpireTime(jsonObject.getString("figureurl_qq_2"));
			}
		}

		return userInfoBean;
	}

}
