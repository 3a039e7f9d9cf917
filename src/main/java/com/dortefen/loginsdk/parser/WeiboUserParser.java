/*
 * Reads a Weibo profile reply into a SinaBean, taking screen_name as the screen name and
 * profile_image_url as the profile URL. The bean is created before parsing and always returned.
 * Empty or malformed input gives an empty SinaBean rather than null or an exception.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.Entity;
import com.dortefen.loginsdk.model.SinaBean;
import com.dortefen.loginsdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取微博个人信息解析
 */
public class WeiboUserParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parseWeiboUser(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parseWeiboUser(value);
    }

    /**
     * @param returnstr 由服务器端返回的内容
     * @return 微博昵称及头像信息
     */
    public SinaBean parseWeiboUser(String returnstr) throws JSONException {

        JSONObject myJsonObject = null;
        SinaBean result = new SinaBean();
        // The whole reply is logged, not just its length.
        SdkLogger.logTagged("LoginSDK", "  returnstr : " + returnstr);
        try {
            if (!CryptoUtils.isEmpty(returnstr)) {
                myJsonObject = new JSONObject(returnstr);

                if (myJsonObject.has("screen_name")) {
                    // Either key may be missing, and its field then keeps the bean's default.
                    result.setScreenName(myJsonObject.getString("screen_name"));
                }
                if (myJsonObject.has("profile_image_url")) {
                    result.setProfileUrl(myJsonObject.getString("profile_image_url"));
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so callers cannot tell a failed parse from a reply
            // that has neither key.
            SdkLogger.logErrorCompat("LoginParser", "parser login json error", e);
        }
        return result;
    }

}
