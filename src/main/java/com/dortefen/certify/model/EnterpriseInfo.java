/*
 * Enterprise and person details for a certification form. The is…ReadOnly methods return ints, not
 * booleans: the raw flag value, or 0 when the key is missing.
 */
package com.dortefen.certify.model;

import org.json.JSONObject;

public class EnterpriseInfo extends BaseResponse {
	public EnterpriseInfo(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	/**
	 * Missing flags come back as 0, so a caller treating non-zero as read-only will leave such a
	 * field editable.
	 */
	public int isPersonIdNoReadOnly() {
		return optInt("personIdNoIsReadOnly");
	}
	public int isCorpNameReadOnly() {
		return optInt("corpNameIsReadOnly");
	}
	public int isCorpNumberReadOnly() {
		return optInt("corpNumberIsReadOnly");
	}
	
	public String getEnterpriseId() {
		return optString("enterpriseId");
	}
	
	public String getUserCardNo() {
		return optString("userCardNo");
	}
	
	public String getCompanyRegNo() {
		return optString("companyRegNo");
	}
	
	public int isPersonNameReadOnly() {
		return optInt("personNameIsReadOnly");
	}
	
	public String getCompanyName() {
		return optString("companyName");
	}
	
	public String getType() {
		return optString("type");
	}
	
	public String getUserName() {
		return optString("userName");
	}
}
