/*
 * Response holding an "oid" string alongside the usual word, msg and status fields.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class OidResponse extends BaseResponse {

	public OidResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	public String getWord() {
		return optString("word");
	}
	
	public String getOid(){
		return optString("oid");
	}
}
