/*
 * Reads a points reply into an IntRange, storing ret as the minimum and score as the maximum.
 * Empty input returns null. Nothing is caught, so bad JSON throws to the caller.
 */
package com.dortefen.loginsdk.parser;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.IntRange;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分结果解析
 */
public class ScoreParser extends BaseParser {

	/**
	 * Delegates to parseScore, so callers get an IntRange or null for empty content.
	 */
	@Override
	public Object parseAny(String value) throws JSONException {
		return parseScore(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseScore(value);
	}


	/**
	 * 解析从服务器端返回的积分结果（ret、score）
	 * 
	 * @return 积分结果，内容为空时返回null
	 */
	public IntRange parseScore(String content) throws JSONException {
		IntRange intRange = new IntRange();
		// The full content is logged under the tag "xyz" before the emptiness check.
		SdkLogger.logTagged("xyz", "content=" + content);

		JSONObject jsonObject = null;
		
		if (TextUtils.isEmpty(content)) {
			intRange = null;
		} else {
			jsonObject = new JSONObject(content);
			if (jsonObject.has("ret")) {
				// getInt accepts a number or a numeric string such as "3" but throws JSONException
				// for other text.
				intRange.setMin(jsonObject.getInt("ret"));
			}
			if (jsonObject.has("score")) {
				intRange.setMax(jsonObject.getInt("score"));
			}

		}

		return intRange;
	}

}
