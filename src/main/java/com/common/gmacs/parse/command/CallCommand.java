package com.common.gmacs.parse.command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call: the room it takes place in, the other side, the kind ("audio", "video", "freecall") and
 * the business data (extend) that goes with it. The server sends one to the callee; the caller
 * builds its own.
 */
public class CallCommand extends Command {
    public String roomId;
    public String otherId;
    public int otherSource;
    public String otherName;
    public String otherAvatar;
    public String callType;
    public String extend;
    /**
     * Set by the mixed-audio factory or by the "is_mixed" field of a received command.
     */
    public boolean isMixed;
    /**
     * True only for commands built by getInitiatorCallCommand; parseData never sets it, so a
     * received command keeps false.
     */
    public boolean isInitiator;

    public String getOtherId() { return otherId; }
    public int getOtherSource() { return otherSource; }
    public String getOtherName() { return otherName; }
    public String getOtherAvatar() { return otherAvatar; }

    /**
     * Builds the caller's own side of a call; roomId stays null because parseData is never run on
     * it.
     */
    public static CallCommand getInitiatorCallCommand(String callType, String otherId, int otherSource, String otherAvatar,
                                                      String otherName, String extend) {
        CallCommand c = new CallCommand();
        c.isInitiator = true;
        c.callType = callType;
        c.otherId = otherId;
        c.otherSource = otherSource;
        c.otherAvatar = otherAvatar;
        c.otherName = otherName;
        c.extend = extend;
        return c;
    }

    /** An audio call that may turn into a phone call of the callee (free call) on the way. */
    public static CallCommand getInitiatorMixedAudioCallCommand(String otherId, int otherSource, String otherAvatar,
                                                                String otherName, String extend) {
        CallCommand c = getInitiatorCallCommand("audio", otherId, otherSource, otherAvatar, otherName, extend);
        c.isMixed = true;
        return c;
    }

    /** Whether a signalling message ({"isMixCall": "true", ...}) belongs to a mixed call. */
    public static boolean isMixed(String message) {
        try {
            // A null or non-JSON message, or any isMixCall value other than "true", counts as not
            // mixed.
            return message != null && "true".equals(new JSONObject(message).optString("isMixCall"));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void parseData(JSONObject jData) {
        // A null payload leaves every field as it was.
        if (jData == null) {
            return;
        }
        // Absent fields do not throw; they take org.json's defaults, so the string fields are
        // never null after a parse.
        roomId = jData.optString("room_id");
        // The sender fields describe the other side, because the server sends this command to the
        // callee.
        otherId = jData.optString("sender_id");
        otherSource = jData.optInt("sender_source");
        otherName = jData.optString("sender_name");
        otherAvatar = jData.optString("sender_avatar");
        callType = jData.optString("call_type");
        extend = jData.optString("extend");
        isMixed = jData.optBoolean("is_mixed");
    }

    @Override
    public String toString() {
        // The other side is written source_id, e.g. "2_abc" for source 2 and id "abc".
        return getClass().getSimpleName() + "{room=" + roomId + ", other=" + otherSource + "_" + otherId + ", type=" + callType
                + ", mixed=" + isMixed + ", initiator=" + isInitiator + "}";
    }
}
