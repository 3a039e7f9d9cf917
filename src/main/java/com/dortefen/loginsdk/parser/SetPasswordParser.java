/*
 * Reads a setPassword message and puts its password value into a UserUpdate's text, using "" when
 * the key is absent. Malformed JSON makes parse throw.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.UserUpdate;

import org.json.JSONObject;

public class SetPasswordParser {

	/**
	 * Names the message kind this parser handles.
	 */
	public static String action = "setPassword";

	private String json;

	public SetPasswordParser(String json) {

		this.json = json;
	}

	public UserUpdate parse() throws Exception {
		UserUpdate userUpdate = new UserUpdate();

		JSONObject object = new JSONObject(json);
		userUpdate.setText(object.optString("password"));

		return userUpdate;
	}

}
