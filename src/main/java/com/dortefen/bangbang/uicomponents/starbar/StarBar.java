/*
 * Shows a horizontal row of star images whose first few are enabled and the rest disabled.
 * initStars must run first: it inflates one star layout per maximum star, then refreshStars sets
 * each child's enabled state from the current value. setCurrentStar later re-runs only that pass.
 */
package com.dortefen.bangbang.uicomponents.starbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.R;

public class StarBar extends LinearLayout {
    private int currentStar;
    private int maxStar;

    public StarBar(Context context) {
        super(context, null);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initStars(int currentStar, int maxStar) {
        setOrientation(HORIZONTAL);
        this.currentStar = currentStar;
        this.maxStar = maxStar;
        if (currentStar > maxStar) {
            throw new RuntimeException("星星的当前值大于最大值");
        }

        // Each inflate call with this bar as parent adds one child, so the child count that
        // refreshStars walks grows by maxStar on each call.
        for (int i = 0; i < maxStar; i++) {
            inflate(getContext(), R.layout.include_iv, this);
        }

        refreshStars();
        invalidate();
    }

    public void animateStars(int currentStar, int maxStar) {
        initStars(currentStar, maxStar);
    }

    public void setCurrentStar(int currentStar) {
        this.currentStar = currentStar;
        refreshStars();
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            // Child i is enabled only when i < currentStar; with currentStar 3 and five stars,
            // children 0 to 2 are enabled and children 3 and 4 are disabled.
            star.setEnabled(i < currentStar);
        }
        invalidate();
    }

}
