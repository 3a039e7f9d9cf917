package com.dortefen.bangbang.uicomponents.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

/**
 * A title with a row of day ranges (7, 15 and, where shown, 30 days); a tap picks one range,
 * marks it and tells the listener its index.
 */
public class DataSelectorView extends LinearLayout {

    public interface OnToggleListener {
        void onToggle(int dataToggle);
    }

    /**
     * The order gives the indices the listener and setToggle use: 0 for 7 days, 1 for 15, 2 for
     * 30.
     */
    private static final int[] OPTIONS = {R.string.ui_data_7_days, R.string.ui_data_15_days, R.string.ui_data_30_days};

    private final TextView mTitle;
    private final TextView[] mOptions = new TextView[OPTIONS.length];
    private OnToggleListener mListener;

    public DataSelectorView(Context context) {
        this(context, null);
    }

    public DataSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        for (int i = 0; i < OPTIONS.length; i++) {
            final int index = i;
            mOptions[i] = new TextView(context);
            mOptions[i].setText(OPTIONS[i]);
            mOptions[i].setPadding(16, 8, 16, 8);
            mOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before the listener hears, so it sees the new choice.
                    setToggle(index);
                    if (mListener != null) {
                        mListener.onToggle(index);
                    }
                }
            });
            addView(mOptions[i]);
        }
        // Starts on the first range; no listener can be set yet to hear it.
        setToggle(0);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setShowThirty(boolean show) {
        // Index 2 is the 30-day option; hiding it leaves the current mark as it is.
        mOptions[2].setVisibility(show ? VISIBLE : GONE);
    }

    /** Marks the range at the index without telling the listener. */
    public void setToggle(int toggle) {
        // Any index outside 0 to 2, such as -1, clears every mark.
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i].setSelected(i == toggle);
            mOptions[i].setTextColor(i == toggle ? 0xFFFF7E00 : 0xFF666666);
        }
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mListener = listener;
    }
}
