/*
 * Parses a login reply whose JSON follows a "//" marker. The text is split once, and the part
 * after the first "//" is read as the body into a PassportCommonBean, from code, msg and a nested
 * data object. Null input, input without "//", an empty body and invalid JSON all end with null.
 * Once the bean exists, a later failure returns it partly filled.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一模式验证登入解析（内容位于"//"之后）
 * 
 */
public class PassportSplitParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parsePassportSplit(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parsePassportSplit(value);
    }

    /**
     * @param returnstr 由服务器端返回的内容
     * @return 账号登入返回结果
     */
    public PassportCommonBean parsePassportSplit(String returnstr) throws JSONException {

        JSONObject myJsonObject = null;
        PassportCommonBean result = null;
        // Only the length is logged, and it counts the whole input, prefix included.
        SdkLogger.logTagged("LoginSDK", "  returnstr length : " + (returnstr == null ? 0 : returnstr.length()));
        try {
            // A null input throws NullPointerException here, which the catch turns into a null
            // result. Example: "abc//{\"code\":\"0\"}" splits into "abc" and "{\"code\":\"0\"}".
            String str[] = returnstr.split("//", 2);
            // With no "//" present, str has one element and this index throws. The exception is
            // caught and null is returned. Any later "//" stays part of the content.
            returnstr = str[1];
            // An input that ends in "//", such as "abc//", leaves an empty body and returns null.
            if (CryptoUtils.isEmpty(returnstr)) {
                result = null;
            } else {
                myJsonObject = new JSONObject(returnstr);
                result = new PassportCommonBean();
                if (myJsonObject.has("code")) {
                    // A non-numeric code throws, which stops parsing at code, so msg and data stay
                    // unset.
                    result.setCode(Integer.parseInt(myJsonObject.getString("code")));
                }
                if (myJsonObject.has("msg")) {
                    result.setMsg(myJsonObject.getString("msg"));
                }
                if (myJsonObject.has("data")) {
                    JSONObject dataJson = myJsonObject.getJSONObject("data");
                    // data is also kept whole as its JSON text. A data value that is not an object
                    // throws here, after code and msg are set.
                    result.setData(dataJson.toString());
                    if (dataJson.has("ppu")) {
                        result.setPpu(dataJson.getString("ppu"));
                    }
                    if (dataJson.has("uid")) {
                        result.setUserId(dataJson.getString("uid"));
                    }
                    if (dataJson.has("token")) {
                        result.setToken(dataJson.getString("token"));
                    }
                    if (dataJson.has("warnkey")) {
                        result.setWarnkey(dataJson.getString("warnkey"));
                    }
                    if (dataJson.has("mobile")) {
                        result.setMobile(dataJson.getString("mobile"));
                    }
                    if (dataJson.has("vcode")) {
                        result.setVcodekey(dataJson.getString("vcode"));
                    }
                    if (dataJson.has("vcodekey")) {
                        // This is read after vcode, so vcodekey wins when both are present.
                        result.setVcodekey(dataJson.getString("vcodekey"));
                    }
                    if (dataJson.has("did")) {
                        result.setDeviceId(dataJson.getString("did"));
                    }
                    if (dataJson.has("title")) {
                        result.setTitle(dataJson.getString("title"));
                    }
                    if (dataJson.has("url")) {
                        // url is the last data field read; any other data keys survive only inside
                        // the JSON text passed to setData.
                        result.setUrl(dataJson.getString("url"));
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.logErrorCompat("PassportParser", "parser login json error", e);
        }
        return result;
    }
}
