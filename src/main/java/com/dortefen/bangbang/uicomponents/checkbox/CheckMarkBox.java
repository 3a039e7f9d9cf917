package com.dortefen.bangbang.uicomponents.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMTextView;

/**
 * A text with a check mark. A tap turns it over and tells the listener; setChecked only shows the
 * state, so listeners may set other boxes without calling each other.
 */
public class CheckMarkBox extends IMTextView {

    /** Callers implement one of the two forms. */
    public interface OnCheckListener {
        default void onCheck(boolean checked) {
        }

        default void onCheckChanged(boolean isChecked) {
        }
    }

    private boolean mChecked;
    private OnCheckListener mListener;

    public CheckMarkBox(Context context) {
        this(context, null);
    }

    public CheckMarkBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the unchecked mark right away, so the box never shows without one.
        setChecked(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener reads the new value.
                setChecked(!mChecked);
                if (mListener != null) {
                    // Both callbacks fire on every tap. An implementation that overrides both gets
                    // two calls.
                    mListener.onCheck(mChecked);
                    mListener.onCheckChanged(mChecked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        // The mark is drawn at the left of the text.
        setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.check_box_checked_background
                : R.drawable.check_box_normal_background, 0, 0, 0);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }
}
