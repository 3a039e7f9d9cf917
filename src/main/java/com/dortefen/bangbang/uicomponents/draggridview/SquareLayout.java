/*
 * Measures its width from the parent spec, then lays itself and its children out with a height
 * equal to that width.
 */
package com.dortefen.bangbang.uicomponents.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 长宽等高布局
 */
public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Both dimensions get an exact spec of the measured width; a 300 px width yields a 300 x
        // 300 layout. An unspecified width measures as 0.
        final int w = View.MeasureSpec.makeMeasureSpec(
                getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        super.onMeasure(w, w);
    }
}
