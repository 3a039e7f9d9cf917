/*
 * Identity details: card number, name, and whether "isAuthZhiMa" is true, which is false when
 * absent.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class IdentityInfo extends BaseResponse {
	public IdentityInfo(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public String getIdentityCard(){
		return optString("identityCard");
	}
	public boolean isAuthZhiMa(){
		return optBoolean("isAuthZhiMa");
	}
	public String getName(){
		return optString("name");
	}
}
