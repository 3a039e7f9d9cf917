/*
 * Wraps one JSON entry of an auth list, with its type, name, image, URL and state, and links it to
 * a CertifyItem whose status is set from "authState".
 */
package com.dortefen.certify.model;

import com.dortefen.certify.CertifyItem;

import org.json.JSONObject;

public class AuthItem extends BaseResponse {
	/**
	 * This initializer runs after super() has stored the JSON, so getAuthType can already read
	 * "authType".
	 */
	private CertifyItem certifyItem = CertifyItem.fromType(this.getAuthType());
	
	public AuthItem(JSONObject jsonObject) {
		super(jsonObject);
		if(certifyItem!=null){
			certifyItem.setStatus(getStatus());
		}
	}
	
	public String getAuthType() {
		return optString("authType");
	}
	
	public String getImage() {
		return optString("image");
	}
	
	public CertifyItem getCertifyItem(){
		return certifyItem;
	}
	
	public void setCertifyItem(CertifyItem certifyItem) {
		this.certifyItem = certifyItem;
	}
	
	public String getName() {
		return optString("name");
	}

	@Override
	public int getStatus() {
		return optInt("authState");
	}
	
	public String getUrl() {
		return optString("url");
	}
}
