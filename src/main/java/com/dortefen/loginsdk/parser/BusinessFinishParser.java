/*
 * Reads a businessFinish message into an AccountDetail, with status, type and phone going to the
 * account name, id and type fields. Missing keys become empty strings through optString. Malformed
 * JSON makes parse throw.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.AccountDetail;

import org.json.JSONObject;

/**
 *  业务完成通知（businessFinish）的解析
 * 
 */
public class BusinessFinishParser {
    
    /**
     * Public mutable static that names the message kind this parser handles.
     */
    public static String action = "businessFinish";
    
    private String json;

	public BusinessFinishParser(String json) {
		this.json = json;
	}
		
	public AccountDetail parse() throws Exception {
		AccountDetail accountDetail = new AccountDetail();
		JSONObject object = new JSONObject(json);
		
		accountDetail.setAccountName(object.optString("status"));
		accountDetail.setAccountId(object.optString("type"));
		accountDetail.setAccountType(object.optString("phone"));
		
		return accountDetail;
	}
}
