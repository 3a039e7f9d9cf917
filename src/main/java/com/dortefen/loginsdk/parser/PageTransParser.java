/*
 * Reads a pageTrans message into an AccountBrief, storing title as the secret and url as the
 * account id. title may be absent and becomes "", but url may not.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.AccountBrief;

import org.json.JSONObject;

/**
 * 页面跳转（pageTrans）解析
 */
public class PageTransParser {

	public static String action = "pageTrans";

	private String json;

	public PageTransParser(String json) {
		this.json = json;
	}

	public AccountBrief parse() throws Exception {
		AccountBrief accountBrief = new AccountBrief();
		JSONObject object = new JSONObject(json);
		accountBrief.setSecret(object.optString("title"));
		// url为必填字段，缺失时抛出异常
		accountBrief.setAccountId(object.getString("url"));

		return accountBrief;
	}

}
