package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.AuthResult;
import com.dortefen.loginsdk.model.Entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盾登录结果解析: the code, message, ppu and user id.
 */
public class AuthResultParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parseAuthResult(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parseAuthResult(value);
    }

    /**
     * Missing keys become 0 or an empty string through opt*. Text that isn't a JSON object throws
     * JSONException.
     */
    public AuthResult parseAuthResult(String returnstr) throws JSONException {
        JSONObject json = new JSONObject(returnstr);
        AuthResult result = new AuthResult();
        result.setCode(json.optInt("code"));
        result.setMsg(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        // Without a data object, ppu and user id are never set.
        if (data != null) {
            result.setPpu(data.optString("ppu"));
            result.setUserId(data.optString("uid"));
        }
        return result;
    }
}
