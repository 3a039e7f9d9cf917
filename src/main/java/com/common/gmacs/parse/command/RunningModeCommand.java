package com.common.gmacs.parse.command;

import org.json.JSONObject;

/** A callee's running mode in a room (1: it shows the inviting screen). */
public class RunningModeCommand extends EventCommand {
    public String roomId;
    public int runningMode;

    @Override
    public void parseData(JSONObject jData) {
        super.parseData(jData);
        // This reads after super.parseData, from dataJson() and not from jData. Note the
        // camel-case key runningMode, unlike room_id.
        JSONObject d = dataJson();
        roomId = d.optString("room_id");
        runningMode = d.optInt("runningMode");
    }
}
