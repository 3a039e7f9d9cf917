package com.common.gmacs.parse.command;

import org.json.JSONException;
import org.json.JSONObject;

/** The record of a free (phone) call: its length and how it ended. */
public class IPCallCommand extends CallCommand {
    public int duration;
    public int msg_status;

    /** The business data of a free call's outcome, sent with its state. */
    public static String getExtends(int duration, int status, String extend) {
        JSONObject j = new JSONObject();
        try {
            // A null extend is written as "", so the key is always present in the JSON.
            j.put("duration", duration).put("msg_status", status).put("extend", extend == null ? "" : extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    @Override
    public void parseData(JSONObject jData) {
        super.parseData(jData);
        if (jData != null) {
            // The outcome is read from the JSON text in extend. If that text is not JSON, the
            // fields are read from jData itself. Missing keys read 0.
            JSONObject ext = null;
            try {
                ext = new JSONObject(extend);
            } catch (JSONException e) {
                ext = jData;
            }
            duration = ext.optInt("duration");
            msg_status = ext.optInt("msg_status");
        }
    }
}
