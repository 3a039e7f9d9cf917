/*
 * Title button for a dropdown list. It inflates its layout into itself and uses the inner TextView
 * for the label and the checked look.
 */
package com.dortefen.bangbang.uicomponents.dropdownlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

/**
 * 下拉箭头按钮
 */
public class DropdownButton extends RelativeLayout {

    /**
     * Label view found in the inflated layout and set once by init.
     */
    TextView textView;

    public DropdownButton(Context context) {
        this(context, null);
    }

    public DropdownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dropdown_tab_button, this, true);

        textView = (TextView) view.findViewById(R.id.textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Checked shows the active arrow and the selected text color, and unchecked shows the normal
     * ones. The arrow is drawn at its intrinsic size as the text's right compound drawable.
     */
    public void setChecked(boolean b) {
        Drawable drawable;
        if (b) {
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            textView.setTextColor(getResources().getColor(R.color.drop_down_selected));
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            textView.setTextColor(getResources().getColor(R.color.drop_down_unselected));
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
