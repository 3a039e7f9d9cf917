/*
 * Reads a task-centre reply into a UserProfile using opt getters, so every key is optional. ret
 * and score fill gender and level as ints. taskMessage, taskId, taskName and taskToast fill
 * nickname, city, province and email. Empty input returns null.
 */
package com.dortefen.loginsdk.parser;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中心信息解析
 */
public class TaskParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseTask(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseTask(value);
	}


	/**
	 * 解析从服务器端返回的任务中心信息
	 * @return 任务中心信息，内容为空时返回null
	 */
	public UserProfile parseTask(String content) throws JSONException {
		UserProfile userProfile = new UserProfile();
		SdkLogger.logTagged("xyz", "content=" + content);

		JSONObject jsonObject = null;

		if (TextUtils.isEmpty(content)) {
			userProfile = null;
		} else {
			// Only malformed JSON can throw here, and it reaches the caller uncaught.
			jsonObject = new JSONObject(content);

			// optInt yields 0 for a missing or non-numeric value, so {"score":"x"} sets level to 0
			// without throwing; optString yields "".
			userProfile.setGender(jsonObject.optInt("ret"));
			userProfile.setLevel(jsonObject.optInt("score"));
			userProfile.setNickname(jsonObject.optString("taskMessage"));
			userProfile.setCity(jsonObject.optString("taskId"));
			userProfile.setProvince(jsonObject.optString("taskName"));
			userProfile.setEmail(jsonObject.optString("taskToast"));
		}

		return userProfile;
	}

}
