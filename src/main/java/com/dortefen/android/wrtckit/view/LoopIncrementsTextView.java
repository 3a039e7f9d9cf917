/*
 * Animates trailing dots on a text view: every 500 ms a handler tick appends a dot, and on the
 * fourth tick clears the text and resets the counter, giving ".", "..", "...", "" in a repeating
 * two-second cycle. The loop starts in the constructor and each tick schedules the next.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LoopIncrementsTextView extends TextView {

    private long mDuration = 500;

    private int dotCount = 0;

    private Handler mHandler;

    public LoopIncrementsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new LoopIncrementsHandler(this);
        mHandler.sendEmptyMessageDelayed(1, mDuration);
    }

    /**
     * Holds the view only weakly so a pending message does not keep it alive; once the view is
     * collected, ticks stop rescheduling.
     */
    private static class LoopIncrementsHandler extends Handler {
        private WeakReference<LoopIncrementsTextView> viewRef;

        LoopIncrementsHandler(LoopIncrementsTextView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LoopIncrementsTextView view = viewRef.get();
            if (view != null) {
                // dotCount is incremented even when the check fails, so at 3 it becomes 4 before
                // the reset sets it back to 0.
                if (msg.what == 1 && view.dotCount++ < 3) {
                    view.append(".");
                } else {
                    view.setText("");
                    view.dotCount = 0;
                }
                if (view.mHandler != null) {
                    view.mHandler.sendEmptyMessageDelayed(1, view.mDuration);
                }
            }
            super.handleMessage(msg);
        }
    }

}
