/*
 * Result of an enterprise authorization: id, reason, numeric state and URL, each defaulting to ""
 * or 0 when missing.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class EnterpriseAuthResult extends BaseResponse {
	
	public EnterpriseAuthResult(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public String getEnterpriseId() {
		return optString("enterpriseId");
	}

	public String getReason() {
		return optString("reason");
	}
	
	public int getState() {
		return optInt("state");
	}
	
	public String getUrl() {
		return optString("url");
	}
}
