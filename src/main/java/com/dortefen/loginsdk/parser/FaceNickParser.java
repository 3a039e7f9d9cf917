/*
 * Parses an avatar and nickname reply into a StatusInfo. code becomes the status and msg goes to
 * the token field. data's faceurl and nickname fill a DetailInfo's title and url. Nothing is
 * caught here, so malformed JSON reaches the caller as JSONException.
 */
package com.dortefen.loginsdk.parser;

import android.text.TextUtils;

import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.StatusInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像昵称解析
 * 
 */
public class FaceNickParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseFaceNick(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseFaceNick(value);
	}

	/**
	 * 解析头像昵称信息
	 * @return 头像昵称返回实例对象，内容为空时返回null
	 */
	public StatusInfo parseFaceNick(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		StatusInfo result = null;

		// Null or "" returns null before any JSON work.
		if (TextUtils.isEmpty(returnstr)) {
			result = null;
		} else {
			myJsonObject = new JSONObject(returnstr);
			result = new StatusInfo();
			if (myJsonObject.has("code")) {
				// getInt accepts a number or a numeric string such as "0" and throws for other
				// text.
				result.setStatus(myJsonObject.getInt("code"));
			}
			if (myJsonObject.has("msg")) {
				result.setToken(myJsonObject.getString("msg"));
			}
			if (myJsonObject.has("data")) {
				// Throws if data is present but is not an object, for example a plain string.
				JSONObject jsonObject = myJsonObject.getJSONObject("data");
				StatusInfo.DetailInfo detailInfo = new StatusInfo.DetailInfo();
				if (jsonObject.has("faceurl")) {
					detailInfo.title = jsonObject.getString("faceurl");
				}
				if (jsonObject.has("nickname")) {
					detailInfo.url = jsonObject.getString("nickname");
				}
				result.setDetail(detailInfo);
			}
		}
		return result;
	}

}
