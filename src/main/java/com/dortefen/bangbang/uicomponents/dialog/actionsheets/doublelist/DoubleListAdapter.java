/*
 * Supplies BaseItemAdapter row text by reading the field named textKey from each data item through
 * ObjectFieldReader.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.doublelist;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.util.ObjectFieldReader;

/**
 * 二级联动ListAdapter
 * 
 */
public class DoubleListAdapter extends BaseItemAdapter {
    
    private String textKey;
    
    public DoubleListAdapter(Context mContext) {
        super(mContext);
    }
    
    public DoubleListAdapter(Context mContext, String textKey) {
        this(mContext);
        this.textKey = textKey;
    }
    
    @Override
    public String getItemText(int position) {
        return readText(mData.get(position));
    }
    
    /**
     * Returns null when the reader throws for any reason or when the field value is null.
     * Otherwise it returns the value's toString, so a field holding 5 yields "5".
     */
    private String readText(Object data) {
        String text = null;
        Object object = null;
        try {
            object = ObjectFieldReader.getFieldValue(data, textKey);
        } catch (Exception e) {
            // unreadable field: no text
        }
        
        if (object != null) {
            text = object.toString();
        }
        
        return text;
    }
}
