/*
 * Adapter that shows each item as the text of one named field, read through ObjectFieldReader
 * using the fieldName given at construction.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.singlelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.utils.ObjectFieldReader;

public class TextListAdapter extends BaseListAdapter {

	public TextListAdapter(Context context) {
		super(context);
	}

    private String fieldName;

    public TextListAdapter(Context context, String fieldName) {
        this(context);
        this.fieldName = fieldName;
    }

	@Override
	public String getItemText(int position) {
		return extractText(mData.get(position));
	}
	
	/**
	 * 提取文本
	 * @param data
	 * @return
	 */
	private String extractText(Object data) {
	    // If reading throws, or the field value is null, text stays null and getView passes that
	    // null to setText.
	    String text = null;
	    Object value = null;
	    try {
	        value = ObjectFieldReader.read(data, fieldName);
        }catch (Exception e) {
            // Ignore
        }
        if(value != null) {
            text = value.toString();
        }
		return text;
	}

}
