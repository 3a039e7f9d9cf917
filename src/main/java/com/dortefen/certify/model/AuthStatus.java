/*
 * Authorization-state response: the state comes from "authState", and the word comes from
 * "refushReasonDesc" instead of "word".
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class AuthStatus extends BaseResponse {
	public AuthStatus(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public int getDoubt() {
		return optInt("doubt");
	}
	
	public boolean isAuth() {
		return optBoolean("isAuth");
	}

	@Override
	public String getWord() {
		// The base class's "word" key is replaced here by the key holding the refusal reason.
		return optString("refushReasonDesc");
	}

	@Override
	public int getStatus() {
		return optInt("authState");
	}
}
