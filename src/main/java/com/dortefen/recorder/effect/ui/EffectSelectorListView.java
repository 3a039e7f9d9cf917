/*
 * A horizontal effect list that scrolls a chosen position into view, using a fixed item width to
 * turn positions into scroll offsets.
 */
package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EffectSelectorListView extends HorizontalListView {
    private int itemWidth = 75 * 2;
    private int savedFirstPosition = 0;

    public EffectSelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the field default with 84dp in pixels, e.g. 168 px at density 2.
        itemWidth = dip2px(42 * 2);
    }

    @Override
    public int getFirstVisiblePosition() {
        return super.firstVisibleIndex;
    }

    @Override
    public int getLastVisiblePosition() {
        return super.lastVisibleIndex;
    }

    public void scrollToByPosition(int position) {
        int firstPosition = getFirstVisiblePosition();
        // A first position of 0 falls back to the last nonzero one seen, so the left-edge check
        // uses an earlier real value.
        if (firstPosition != 0) {
            savedFirstPosition = firstPosition;
        } else {
            if (savedFirstPosition != 0) {
                firstPosition = savedFirstPosition;
            }
        }
        if (position >= getLastVisiblePosition()) {
            // Scrolls so the item sits three slots from the left: position 10 with 168 px items
            // scrolls to 1176.
            scrollTo((position - 3) * itemWidth);
        }
        if (position <= firstPosition) {
            // Leaves one item to its left: position 5 scrolls to 672.
            scrollTo((position - 1) * itemWidth);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
