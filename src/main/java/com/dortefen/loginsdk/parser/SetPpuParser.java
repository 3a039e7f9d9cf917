/*
 * Reads a setPpu message and puts its ppu value into a UserEvent's text, using "" when the key is
 * absent. Invalid JSON makes parse throw.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.UserEvent;

import org.json.JSONObject;

public class SetPpuParser {

	public static String action = "setPpu";

	private String json;

	public SetPpuParser(String json) {
		this.json = json;
	}

	public UserEvent parse() throws Exception {
		UserEvent userEvent = new UserEvent();

		JSONObject object = new JSONObject(json);
		userEvent.setText(object.optString("ppu"));

		return userEvent;
	}

}
