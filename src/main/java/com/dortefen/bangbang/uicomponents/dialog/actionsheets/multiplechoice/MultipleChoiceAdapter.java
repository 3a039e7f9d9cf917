/*
 * Supplies BaseMultipleChoiceAdapter row text by reading the field named textKey from each data
 * item through ObjectFieldReader.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.multiplechoice;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.util.ObjectFieldReader;

/**
 * 多选ListAdapter
 * 
 */
public class MultipleChoiceAdapter extends BaseMultipleChoiceAdapter {
    
    private String textKey;
    
    public MultipleChoiceAdapter(Context mContext) {
        super(mContext);
    }
    
    public MultipleChoiceAdapter(Context mContext, String textKey) {
        this(mContext);
        this.textKey = textKey;
    }
    
    @Override
    public String getItemText(int position) {
        return readText(mData.get(position));
    }
    
    /**
     * Any exception from the reader, or a null field value, gives null text. Otherwise the text is
     * the value's toString, so a field holding 5 shows as "5".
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
