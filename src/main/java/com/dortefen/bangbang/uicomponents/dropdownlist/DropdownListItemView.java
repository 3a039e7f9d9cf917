/*
 * Text row of a dropdown list whose background shows whether it holds the selected entry.
 */
package com.dortefen.bangbang.uicomponents.dropdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

/**
 * 下拉列表菜单项
 */
public class DropdownListItemView extends TextView {

    public DropdownListItemView(Context context) {
        this(context, null);
    }

    public DropdownListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemText(CharSequence str, boolean pressed) {
        setText(str);

        // DropdownListView.flush passes true only for the row whose tag is the selected item, so
        // only that row gets the pressed background.
        if (pressed) {
            setBackgroundResource(R.color.white_pressed);
        } else {
            setBackgroundResource(R.color.white);
        }
    }
}
