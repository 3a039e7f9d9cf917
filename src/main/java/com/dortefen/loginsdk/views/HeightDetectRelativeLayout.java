/*
 * Infers keyboard visibility on a RelativeLayout. The bottom edge from the first layout pass is
 * the reference: a smaller bottom means the keyboard is open, and a return to the reference means
 * it is closed. keyboardOpen lets closed fire only after an open, so the first pass reports only
 * the unknown state. Each result goes into state, and notifyRunnable, which was built with this
 * layout, is posted 20 ms later.
 */
package com.dortefen.loginsdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HeightDetectRelativeLayout extends RelativeLayout{

        public static final byte STATE_UNKNOWN = -1;
        public static final byte STATE_KEYBOARD_CLOSED = -2;
        public static final byte STATE_KEYBOARD_OPEN = -3;

        private boolean initialized = false;
        private boolean keyboardOpen = false;
        private int lastHeight;
        int state;

    OnHeightStateChangedListener heightListener;

    private Runnable notifyRunnable = new RelativeHeightChangeRunnable(this);

        public HeightDetectRelativeLayout(Context context) {
                super(context);
        }

        public HeightDetectRelativeLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public HeightDetectRelativeLayout(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public HeightDetectRelativeLayout(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);
        }

    public void setOnHeightStateChangedListener(
            OnHeightStateChangedListener heightStateChangedListener) {
        heightListener = heightStateChangedListener;
    }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                int bottom) {
                super.onLayout(changed, left, top, right, bottom);

                // The reference is taken once, and later size changes never move it.
                if (!initialized) {
                        initialized = true;
                        lastHeight = bottom;
                        postState(STATE_UNKNOWN);
                }

                // Open is posted again on every pass while the bottom stays below the reference,
                // for example at 1100 against 1800.
                if (initialized && lastHeight > bottom) {
                        keyboardOpen = true;
                        postState(STATE_KEYBOARD_OPEN);
                }

                // Only the transition back is reported. With a first bottom of 1800, passes at
                // 1100, 1800 and 1800 post open, then closed, then nothing.
                if (initialized && keyboardOpen && lastHeight == bottom) {
                        keyboardOpen = false;
                        postState(STATE_KEYBOARD_CLOSED);
                }

        }

        private void postState(int newState) {
                // state holds the latest value. The runnable is posted again on every call, and
                // earlier posts are not removed.
                state = newState;
                postDelayed(notifyRunnable, 20);
        }

    public interface OnHeightStateChangedListener {
        void onHeightStateChanged(int state);
    }

}
