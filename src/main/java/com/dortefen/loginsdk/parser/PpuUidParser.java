/*
 * Extracts code, msg and the ppu, uid and did values of a nested data object into a
 * PassportResult. The result is created first and always returned. Empty input, malformed JSON or
 * a failure partway all give a bean holding only the fields read before the failure.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportResult;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PpuAndUid 信息解析
 */
public class PpuUidParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parsePpuUid(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parsePpuUid(value);
    }


    /**
     * 解析返回内容中的ppu、uid和did
     */
    public PassportResult parsePpuUid(String content) throws JSONException {

        JSONObject myJsonObject = null;
        PassportResult result = new PassportResult();
        try {
            // Empty content skips parsing and returns the fresh PassportResult unchanged.
            if (!CryptoUtils.isEmpty(content)) {
                myJsonObject = new JSONObject(content);
                if (myJsonObject.has("code")) {
                    // code is read as text and converted. A value like "abc" throws, the catch
                    // ends parsing, and msg and data stay unset.
                    result.setCode(Integer.parseInt(myJsonObject.getString("code")));
                }
                if (myJsonObject.has("msg")) {
                    result.setMsg(myJsonObject.getString("msg"));
                }
                if (myJsonObject.has("data")) {
                    // A data value that is not an object throws here, which keeps code and msg but
                    // no ppu, uid or did.
                    JSONObject dataJson = myJsonObject.getJSONObject("data");
                    if (dataJson.has("ppu")) {
                        result.setRegisterPpu(dataJson.getString("ppu"));
                    }
                    if (dataJson.has("uid")) {
                        result.setUserId(dataJson.getString("uid"));
                    }
                    if (dataJson.has("did")) {
                        result.setDeviceId(dataJson.getString("did"));
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers see only the partly filled result.
            SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
        }
        return result;
    }

}
