package com.dortefen.bangbang.uicomponents.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

/** An on/off switch: a tap turns it over and tells the listener. */
public class IMToggleButton extends IMImageView {

    private boolean mState;
    private IOnToggleStateChangeListener mListener;

    public IMToggleButton(Context context) {
        this(context, null);
    }

    public IMToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button starts off, matching mState's default of false.
        setImageResource(R.drawable.ui_toggle_off);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips the state and, unlike initToggleState, tells the listener.
                setToggleState(!mState);
            }
        });
    }

    /** Shows the given state without telling the listener. */
    public void initToggleState(boolean state) {
        mState = state;
        setImageResource(state ? R.drawable.ui_toggle_on : R.drawable.ui_toggle_off);
    }

    /**
     * Tells the listener even when state equals the one already shown.
     */
    public void setToggleState(boolean state) {
        initToggleState(state);
        if (mListener != null) {
            mListener.onToggleStateChange(this, state);
        }
    }

    public boolean getToggleState() {
        return mState;
    }

    public void setIOnToggleStateChangeListener(IOnToggleStateChangeListener listener) {
        mListener = listener;
    }
}
