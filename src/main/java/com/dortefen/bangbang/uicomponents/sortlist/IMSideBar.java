package com.dortefen.bangbang.uicomponents.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list. Touching a letter tells the listener and shows the
 * letter in the given text view until the finger lifts.
 */
public class IMSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] mAlphabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * -1 while no letter is touched, else an index into mAlphabets.
     */
    private int mChoose = -1;

    public IMSideBar(Context context) {
        this(context, null);
    }

    public IMSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAlphabets(String[] alphabets) {
        mAlphabets = alphabets;
        invalidate();
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAlphabets.length == 0) {
            return;
        }
        // The letters get equal rows, each letter's baseline at its row's bottom: 27 letters in
        // 540 px give 20 px rows.
        float row = getHeight() / (float) mAlphabets.length;
        for (int i = 0; i < mAlphabets.length; i++) {
            mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
            canvas.drawText(mAlphabets[i], getWidth() / 2f, row * i + row, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The share of the height picks the letter: y 250 of 540 with 27 letters gives 12, "M".
        int index = mAlphabets.length == 0 || getHeight() == 0 ? -1
                : (int) (event.getY() / getHeight() * mAlphabets.length);
        // Lifting or cancelling clears the choice and hides the letter without telling the
        // listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < mAlphabets.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mAlphabets[index]);
            }
            if (mTextView != null) {
                mTextView.setText(mAlphabets[index]);
                mTextView.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // True keeps the whole gesture coming here.
        return true;
    }
}
