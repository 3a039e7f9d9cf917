/*
 * Call record body holding a call type, a final state and a duration in seconds, read from and
 * written to snake_case JSON keys. Storing and sending use the same encoding, and getPlainText
 * picks a fixed label by checking the final state first and the call type second.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话内容
 */
public class IMCallMsg extends IMMessage {
    public static final int CALL_TYPE_AUDIO = 1;
    public static final int CALL_TYPE_VIDEO = 2;
    public static final int CALL_TYPE_IP = 3;
    public static final int CALL_TYPE_MIX = 4;

    /**
     * Final-state codes stored in finalState; of these, only FAILED is checked in this class, by
     * getPlainText.
     */
    public static final int CANCELED = 0;
    public static final int REFUSED = 1;
    public static final int TIME_OUT = 2;
    public static final int HANG_UP = 3;
    public static final int BUSY = 5;
    public static final int FAILED = 6;


    public int finalState;//通话最终状态
    public int durationInSeconds;//通话时长
    public int callType;//通话类型

    public IMCallMsg() {
        super(MsgContentType.TYPE_CALL);
    }

    @Override
    public void decode(JSONObject dataObj) {
        finalState = dataObj.optInt("final_state");
        callType = dataObj.optInt("call_type");
        durationInSeconds = dataObj.optInt("duration_in_seconds");
        extra = dataObj.optString("extra");
    }

    @Override
    public String getPlainText() {
        // A failed call gets the failure label whatever its type. For other states the label
        // follows callType, and a type outside 1 to 4 leaves the empty string; e.g. callType 0
        // from a missing key gives "".
        String text = "";
        if (finalState == FAILED) {
            text = "[\u547c\u53eb\u5931\u8d25]";
        } else {
            switch (callType) {
                case CALL_TYPE_AUDIO:
                    text = "[\u8bed\u97f3\u901a\u8bdd]";
                    break;
                case CALL_TYPE_VIDEO:
                    text = "[\u89c6\u9891\u901a\u8bdd]";
                    break;
                case CALL_TYPE_IP:
                    text = "[\u514d\u8d39\u7535\u8bdd]";
                    break;
                case CALL_TYPE_MIX:
                    text = "[\u5fae\u804a\u7535\u8bdd]";
                    break;
            }
        }
        return text;
    }

    @Override
    public void encode(JSONObject dataObj) {
        // A null target is skipped without error, and any JSONException is swallowed, leaving the
        // keys written so far.
        if (dataObj != null) {
            try {
                dataObj.put("final_state", finalState);
                dataObj.put("call_type", callType);
                dataObj.put("duration_in_seconds", durationInSeconds);
                dataObj.put("extra", extra);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        encode(dataObj);
    }

    @Override
    public boolean isShowSenderName() {
        return false;
    }
}
