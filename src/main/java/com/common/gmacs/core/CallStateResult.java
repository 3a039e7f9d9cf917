package com.common.gmacs.core;

import org.json.JSONObject;

/** The answer of the call server to a call request. */
class CallStateResult {
    /** An answer in JSON: {"error_code": "...", "extra": "..."}. */
    static class JSONCallStateResult {
        private final String errorCode;
        private final String extra;

        /**
         * optString makes a missing key read as an empty string. Text that is not a JSON object
         * throws JSONException.
         */
        JSONCallStateResult(String json) throws org.json.JSONException {
            JSONObject j = new JSONObject(json);
            errorCode = j.optString("error_code");
            extra = j.optString("extra");
        }

        String getErrorCode() {
            return errorCode;
        }

        String getExtra() {
            return extra;
        }
    }
}
