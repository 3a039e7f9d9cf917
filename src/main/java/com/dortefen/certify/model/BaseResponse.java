/*
 * Base for the response models: it keeps the parsed JSONObject and reads fields through opt
 * helpers that never throw for a missing key. These return false, 0 or "" instead.
 */
package com.dortefen.certify.model;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dortefen.certify.thrid.network.base.BaseJsonModel;

abstract class BaseResponse extends BaseJsonModel {
	public BaseResponse(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public String getWord(){
		return optString("word");
	}
	
	public String getMsg() {
		return optString("msg");
	}
	
	/**
	 * Reads "code"; AuthItem and AuthStatus override this to read "authState".
	 */
	public int getStatus() {
		return optInt("code");
	}
	
	public boolean optBoolean(String ekey) {
		return this.jsonObject.optBoolean(ekey, false);
	}
	public int optInt(String ekey) {
		return this.jsonObject.optInt(ekey, 0);
	}
	public JSONArray optJSONArray(String ekey) {
		return this.jsonObject.optJSONArray(ekey);
	}
	public String optString(String ekey) {
		return this.jsonObject.optString(ekey, "");
	}

	@Override
	public String toString() {
		// Serializes the wrapped JSON, so logging shows the raw response.
		return this.jsonObject.toString();
	}
}
