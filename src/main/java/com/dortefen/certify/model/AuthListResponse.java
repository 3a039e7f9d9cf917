/*
 * Parses a response whose "authlist" array becomes a list of AuthItem objects, one for each
 * element and in array order.
 */
package com.dortefen.certify.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthListResponse extends BaseResponse {
	private ArrayList<AuthItem> authList;
	
	public AuthListResponse(JSONObject jsonObject) {
		super(jsonObject);
		// If "authlist" is absent or not an array, authList stays null rather than empty.
		JSONArray authListArray =  jsonObject.optJSONArray("authlist");
		if(authListArray!=null){
			authList = new ArrayList<AuthItem>();
			for(int i=0,size=authListArray.length();i<size;i++){
				JSONObject authItemObject = authListArray.optJSONObject(i);
				AuthItem authItem = new AuthItem(authItemObject);
				authList.add(authItem);
			}
		}
	}
	
	public ArrayList<AuthItem> getAuthList() {
		return authList;
	}
}
