package com.common.gmacs.parse.command;

import org.json.JSONException;
import org.json.JSONObject;

/** An event of a session; "runningMode" events are RunningModeCommands. */
public class EventCommand extends Command {
    public String event;
    public String data;

    public static EventCommand generateEventCommand(JSONObject root) {
        JSONObject jData = root.optJSONObject("data");
        // A missing data object gives a plain EventCommand whose fields stay null, since parseData
        // ignores null.
        String event = jData == null ? "" : jData.optString("event");
        // The subclass is chosen before parsing, so parseData dispatches to it.
        EventCommand command = "runningMode".equals(event) ? new RunningModeCommand() : new EventCommand();
        command.parseData(jData);
        return command;
    }

    @Override
    public void parseData(JSONObject jData) {
        if (jData != null) {
            event = jData.optString("event");
            data = jData.optString("data");
        }
    }

    /** The event's data as JSON, or an empty object. */
    protected JSONObject dataJson() {
        try {
            return new JSONObject(data);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
