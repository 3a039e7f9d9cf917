package com.common.gmacs.parse.command;

import org.json.JSONObject;

/** The server has checked an uploaded file that a message to toId waits for. */
public class HunterCommand extends Command {
    public String wosFileName;
    public String toId;
    public int toSource;

    @Override
    public void parseData(JSONObject jData) {
        // A null payload leaves every field unset. A missing key reads as an empty string, or as
        // 0.
        if (jData != null) {
            wosFileName = jData.optString("file_name");
            toId = jData.optString("to_id");
            toSource = jData.optInt("to_source");
        }
    }
}
