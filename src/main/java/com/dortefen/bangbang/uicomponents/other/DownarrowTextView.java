/*
 * Shows a single label in an inflated down_arrow_text child. The XML constructor reads the label
 * from the downarrow_text styleable, inflates the layout into this view and displays the label.
 * setLabel later replaces both the stored text and the text that is shown.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;

public class DownarrowTextView extends IMLinearLayout {
    private Context mContext;
    private String mText;
    private IMTextView arrowText;

    /**
     * Neither reads attributes nor inflates; arrowText is set only by the two-argument
     * constructor.
     */
    public DownarrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownarrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        readAttributes(attrs);
        initView(mContext);
    }

    public DownarrowTextView(Context context) {
        super(context);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.downarrow_text);
            // A missing label attribute yields null, so the child starts with no text.
            mText = ta.getString(R.styleable.downarrow_text_label);
            ta.recycle();
        }
    }

    private View initView(Context context) {
        View view = View.inflate(context, R.layout.downarrow_text_view, this);
        arrowText = (IMTextView) view.findViewById(R.id.down_arrow_text);
        arrowText.setText(mText);
        return view;
    }

    /**
     * Needs arrowText, so it works only on instances built by the two-argument constructor.
     */
    public void setLabel(String text  ) {
        mText=text;
        arrowText.setText(mText);
    }

    public String getLabel() {
        return mText;
    }
}
