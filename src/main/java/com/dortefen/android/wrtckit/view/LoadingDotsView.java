/*
 * Animates loading text. Every 500 ms a handler message appends a dot, and after three dots the
 * text is cleared and the count restarts. The handler holds the view weakly and posts its next
 * message each time it handles one, starting from the constructor.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class LoadingDotsView extends TextView {

    private int dotCount = 0;
    private Handler mHandler = new LoopIncrementHandler(this);

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private static class LoopIncrementHandler extends Handler {
        private WeakReference<LoadingDotsView> viewRef;

        LoopIncrementHandler(LoadingDotsView view) {
            viewRef = new WeakReference<LoadingDotsView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingDotsView view = viewRef.get();
            if (view != null) {
                // dotCount is compared before it is incremented, so counts 0, 1 and 2 each add a
                // dot. At count 3 the text is cleared and dotCount is reset to 0.
                if (msg.what == 1 && view.dotCount++ < 3) {
                    view.append(".");
                } else {
                    view.setText("");
                    view.dotCount = 0;
                }
                if (view.mHandler != null) {
                    view.mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
            super.handleMessage(msg);
        }
    }

}
