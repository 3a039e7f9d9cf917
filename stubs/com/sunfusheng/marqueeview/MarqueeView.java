/* Stand-in for com.sunfusheng:marqueeview (not served by Maven Central): only the members this app calls. */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/** Shows the given notices one after another. */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts showing the notices in turn. */
    public void startWithList(List<? extends CharSequence> notices) {
        removeAllViews();
        for (CharSequence notice : notices) {
            TextView view = new TextView(getContext());
            view.setText(notice);
            addView(view);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
