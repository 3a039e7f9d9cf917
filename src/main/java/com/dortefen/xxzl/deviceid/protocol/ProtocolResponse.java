/*
 * Parses a UTF-8 response body into JSON and turns its code and msg fields into an HttpError.
 * parse must run before getJson or getError return anything. It returns true only when the body is
 * a JSON object whose code parses to 0.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.util.JsonUtil;
import com.dortefen.xxzl.deviceid.util.DeviceIdLog;

import org.json.JSONObject;

public class ProtocolResponse {
    public HttpError error = null;
    private JSONObject json = null;

    private JSONObject parseJson(byte[] data) {
        try {
            // Any failure is logged and yields null, including a root that is not an object, which
            // makes the cast throw.
            return (JSONObject) JsonUtil.parse(data, "utf-8");
        } catch (Exception e) {
            DeviceIdLog.logException(e);
            return null;
        }
    }

    private boolean checkCode() {
        try {
            // A missing code and a non-numeric code both record error -4 with an empty message.
            String codestr = this.json.optString("code", null);
            if (TextUtils.isEmpty(codestr)) {
                setError(HttpError.of(-4, ""));
                return false;
            }
            // For example, "code":"0" or a numeric 0 (which optString renders as "0") records code
            // 0 and returns true. "code":"12" records 12, with msg as the description, and returns
            // false.
            int errorCode = Integer.parseInt(codestr);
            String description = this.json.optString("msg", null);
            setError(HttpError.of(errorCode, description));
            return errorCode == 0;
        } catch (NumberFormatException e) {
            setError(HttpError.of(-4, ""));
            return false;
        }
    }

    public HttpError getError() {
        return this.error;
    }

    public void setError(HttpError error) {
        this.error = error;
    }

    public boolean parse(byte[] data) {
        // The parsed object is kept even when the code check fails, so getJson still returns it.
        this.json = parseJson(data);
        if (this.json == null) {
            setError(HttpError.of(-4, "json decode error"));
            return false;
        }
        boolean ok = checkCode();
        return ok;
    }

    public JSONObject getJson() {
        return this.json;
    }
}
