/*
 * Read-only view of the parameters for one face-recognition request: identity data, business and
 * merchant numbers, and the signing fields for the API. Each getter returns "" for a missing key,
 * except getFaceType, whose default differs.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class AuthParams extends BaseResponse {

	public AuthParams(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public String getIdentityCard(){
		return optString("identityCard");
	}
	public String getTuid(){
		return optString("tuid");
	}

	public String getFaceType() {
		// Unlike the other getters, this returns "zhima" when the key is absent, so a request
		// without a face type goes down the zhima branch in AuthController.
		return jsonObject.optString("faceType","zhima");
	}
	
	public String getBizNo(){
		return optString("bizNO");
	}
	
	public String getMerchantId(){
		return optString("merchantID");
	}
	public String getAgreementNo(){
		return optString("agreementNo");
	}
	public String getClientIp(){
		return optString("clientIp");
	}
	public String getApiAppId(){
		return optString("apiAppId");
	}
	
	public String getApiAppVersion(){
		return optString("apiAppVersion");
	}
	
	public String getApiNonce(){
		return optString("apiNonce");
	}
	
	public String getApiUserId(){
		return optString("apiUserId");
	}
	
	public String getApiSign(){
		return optString("apiSign");
	}

	public String getOrderNo() {
		return optString("order_no");
	}
	
	public String getKeyLicence(){
		return optString("keyLicence");
	}
	
	public String getIdType(){
		return optString("idType");
	}
	
	public String getName(){
		return optString("name");
	}
}
