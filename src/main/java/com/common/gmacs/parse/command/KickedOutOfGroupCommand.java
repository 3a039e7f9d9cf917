package com.common.gmacs.parse.command;

import org.json.JSONObject;

/** The user was taken out of a group. */
public class KickedOutOfGroupCommand extends Command {
    public String groupId;
    public int groupSource;

    @Override
    public void parseData(JSONObject jData) {
        // A null payload leaves the fields unset. Missing keys read as "" and 0.
        if (jData != null) {
            groupId = jData.optString("group_id");
            groupSource = jData.optInt("group_source");
        }
    }
}
