package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.UserAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息解析: the account's name, nickname, head, phone and bindings.
 */
public class UserAccountInfoParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parseUserAccountInfo(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parseUserAccountInfo(value);
    }

    public UserAccountInfo parseUserAccountInfo(String returnstr) throws JSONException {
        // Text that isn't a JSON object throws JSONException. Without data, only the code and
        // message are set.
        JSONObject json = new JSONObject(returnstr);
        UserAccountInfo result = new UserAccountInfo();
        result.setCode(json.optInt("code"));
        result.setMsg(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Keeps the whole data object as JSON text, next to the single fields read from it.
            result.setData(data.toString());
            result.setUserId(data.optString("uid"));
            result.setVerifyCode(data.optString("username"));
            result.setToken(data.optString("nickname"));
            result.setSignature(data.optString("face"));
            result.setMobile(data.optString("mobile"));
            // optBoolean gives false for a missing key, and it also reads the strings "true" and
            // "false".
            result.setEmailBound(data.optBoolean("bindmobile"));
            result.setNeedVerify(data.optBoolean("bindwx"));
            result.setVip(data.optBoolean("bindqq"));
        }
        return result;
    }
}
