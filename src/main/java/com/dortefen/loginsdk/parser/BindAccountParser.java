package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.BindAccountResult;
import com.dortefen.loginsdk.model.Entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 盾登录账号列表解析: the accounts bound to one phone.
 */
public class BindAccountParser extends BaseParser {

    @Override
    public Object parseAny(String value) throws JSONException {
        return parseBindAccount(value);
    }

    @Override
    public Entity parseModel(String value) throws JSONException {
        return parseBindAccount(value);
    }

    public BindAccountResult parseBindAccount(String returnstr) throws JSONException {
        JSONObject json = new JSONObject(returnstr);
        BindAccountResult result = new BindAccountResult();
        result.setCode(json.optInt("code"));
        result.setMsg(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            result.setToken(data.optString("token"));
            // The list is set whenever data exists, even without userlist, so such a result
            // carries an empty list rather than none.
            ArrayList<BindAccountResult.BindAccount> accounts = new ArrayList<>();
            JSONArray list = data.optJSONArray("userlist");
            // The null check sits in the loop condition, so a missing userlist ends the loop at
            // once. An entry that isn't an object makes getJSONObject throw, and the whole parse
            // fails.
            for (int i = 0; list != null && i < list.length(); i++) {
                BindAccountResult.BindAccount account = new BindAccountResult.BindAccount();
                account.type = list.getJSONObject(i).optString("userid");
                account.name = list.getJSONObject(i).optString("username");
                accounts.add(account);
            }
            result.setAccounts(accounts);
        }
        return result;
    }
}
