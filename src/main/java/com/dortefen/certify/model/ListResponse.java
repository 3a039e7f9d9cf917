/*
 * Generic response whose "body" is parsed into a list of T by a caller-supplied ResponseParser. It
 * is built from the envelope first, and mList stays null until parseBody runs.
 */
package com.dortefen.certify.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dortefen.certify.thrid.parser.ParsedListModel;
import com.dortefen.certify.thrid.http.handler.ResponseParser;

public class ListResponse<T> extends BaseResponse implements ParsedListModel<T> {
	private ArrayList<T> mList;

	public ListResponse(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public ArrayList<T> getList() {
		return mList;
	}

	@Override
	public void parseBody(ResponseParser<T> parser) {
		// A missing body leaves mList null, so getList can return null, not an empty list.
		Object json = this.jsonObject.opt("body");
		if (json != null) {
			mList = new ArrayList<T>();
			if (json instanceof JSONArray) {
				for (int i = 0; i < ((JSONArray) json).length(); i++) {
					T item = parser.parse(((JSONArray) json).optJSONObject(i));
					// Items the parser returns as null are skipped, so list positions can differ
					// from body indices: for body [a, bad, c], c ends up at index 1.
					if (item != null) {
						mList.add(item);
					}
				}
			} else {
				T item = parser.parse((JSONObject)json);
				if (item != null) {
					mList.add(item);
				}
			}
		}
	}
	
	public T getItem(int position) {
		// Returns null both before parsing and when position is at or past the end, rather than
		// throwing.
		return (mList == null || position >= mList.size()) ? null : mList.get(position);
	}
}
