/*
 * Face-recognition result carrying the "tuid" and a "url", both "" when missing.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class FaceAuthResult extends BaseResponse  {
	public FaceAuthResult(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public String getTuid(){
		return optString("tuid");
	}
	public String getUrl(){
		return optString("url");
	}
}
