/*
 * Parses a verification-code reply into a VerifyCodeResult. msg and code come from the top level.
 * vcodekey, tokencode, exist and name come from a data object and go into the ticket, sign, extra
 * and retry-count fields. The result always comes back non-null, and empty input, malformed JSON
 * or a failure partway leave it with only the fields read so far.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码相关解析
 * 
 */
public class VcodeParser extends BaseParser {

	@Override
	public Object parseAny(String value) throws JSONException {
		return parseVcode(value);
	}

	@Override
	public Entity parseModel(String value) throws JSONException {
		return parseVcode(value);
	}

	/**
	 * @param returnstr
	 *            由服务器端返回的内容
	 * @return 验证码请求返回的实例对象
	 */
	public VerifyCodeResult parseVcode(String returnstr) throws JSONException {

		JSONObject myJsonObject = null;
		VerifyCodeResult result = new VerifyCodeResult();
		SdkLogger.logTagged("LoginSDK", "  returnstr length : " + (returnstr == null ? 0 : returnstr.length()));
		try {
			if (!CryptoUtils.isEmpty(returnstr)) {
				myJsonObject = new JSONObject(returnstr);
								
				if (myJsonObject.has("msg")) {
					// msg is read before code, so the message stays set even when a non-numeric
					// code throws.
					result.setMsg(myJsonObject.getString("msg"));
				}
				if (myJsonObject.has("code")) {
					result.setCode(Integer.parseInt(myJsonObject.getString("code")));
				}
				if (myJsonObject.has("data")) {
				    JSONObject dataJson = myJsonObject.getJSONObject("data");
	                if (dataJson.has("vcodekey")) {
	                    result.setTicket(dataJson.getString("vcodekey"));
                    }
	                if (dataJson.has("tokencode")) {
	                    result.setSign(dataJson.getString("tokencode"));
                    }
	                if (dataJson.has("exist")) {
	                    result.setExtra(dataJson.getString("exist"));
                    }
	                // optInt gives 0 when name is missing or not numeric, so the retry count is
	                // written whenever data exists.
	                result.setRetryCount(dataJson.optInt("name"));
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, and the partly filled result is returned.
			SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
		}
		return result;
	}
}
