/*
 * Lays out every visible child inside a sub-rectangle given as percentages of this layout's size,
 * and centres each child in it. The percentages come from setPosition and default to the full
 * area. onMeasure caps children at the rectangle's size, and onLayout places them. When dragging
 * is enabled, moving the first child shifts the rectangle, and releasing it after a drag snaps the
 * rectangle to a side.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.gmacs.utils.GmacsUtils;

public class PercentFrameLayout extends ViewGroup {
    /**
     * Values are on a 0 to 100 scale, not fractions. For example, a widthPercent of 30 means 30%
     * of this layout's width.
     */
    private float leftPercent = 0f;
    private float topPercent = 0f;
    private float widthPercent = 100f;
    private float heightPercent = 100f;

    private boolean draggable;

    private boolean isDragging;
    private int dragSlop;
    /**
     * Touch-down point in the first child's own coordinates, as passed to its touch listener.
     */
    float touchDownX;
    float touchDownY;

    /**
     * Values are percentages from 0 to 100. No relayout is requested here, so they take effect at
     * the next layout pass.
     */
    public void setPosition(float left, float top, float width, float height) {
        leftPercent = left;
        topPercent = top;
        widthPercent = width;
        heightPercent = height;
    }

    public PercentFrameLayout(Context context) {
        super(context);
        // Movement must exceed this distance before a touch counts as a drag.
        dragSlop = GmacsUtils.dipToPixel(3);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragSlop = GmacsUtils.dipToPixel(3);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragSlop = GmacsUtils.dipToPixel(3);
    }

    /**
     * Returning false lets children show their pressed state immediately instead of after the
     * delay used for scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the size offered for EXACTLY and AT_MOST specs, and
        // Integer.MAX_VALUE only for UNSPECIFIED, so the layout fills whatever its parent offers.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        // Example: a width of 1000 px and a widthPercent of 30 let each child be at most 300 px
        // wide.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * widthPercent / 100f),
                MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * heightPercent / 100f),
                MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Example: width 1000, leftPercent 72, widthPercent 25 and a child 200 px wide give
        // resizeWidth 250 and resizeLeftPos 720. The child's left is (250 - 200) / 2 + 720 = 745.
        float resizeWidth = width * widthPercent / 100f;
        float resizeHeight = height * heightPercent / 100f;
        // Child offsets are relative to this layout, so its own left and top are not added.
        float resizeLeftPos = width * leftPercent / 100f;
        float resizeTopPos = height * topPercent / 100f;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childLeft = (int) ((resizeWidth - childWidth) / 2f + resizeLeftPos);
                int childTop = (int) ((resizeHeight - childHeight) / 2f + resizeTopPos);
                child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
            }
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Only the first child gets the drag listener, attached once inflation has added the XML
     * children. Children added later in code get no listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View child = getChildAt(0);
        if (child != null) {
            child.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (draggable) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // On release after a real drag, left snaps to 72 when past 50, and
                                // to 3 otherwise. Top is clamped to 3 to 72. Example: left 60 and
                                // top 80 become 72 and 72.
                                if (isDragging) {
                                    if (leftPercent > 50) {
                                        leftPercent = 72;
                                    } else {
                                        leftPercent = 3;
                                    }
                                    if (topPercent > 72) {
                                        topPercent = 72;
                                    }

                                    if (topPercent < 3) {
                                        topPercent = 3;
                                    }
                                    requestLayout();

                                    isDragging = false;
                                    // Returning true consumes the release, so the child's own
                                    // touch handling does not also treat the end of the drag as a
                                    // click.
                                    return true;
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                touchDownX = event.getX();
                                touchDownY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Moves apply only after a down point was recorded with both
                                // coordinates nonzero. A down with x or y exactly 0 leaves the
                                // view in place for that gesture.
                                if (touchDownX != 0 && touchDownY != 0) {
                                    float xVec = event.getX() - touchDownX;
                                    float yVec = event.getY() - touchDownY;
                                    // Converts the pixel offset to a percentage of this layout's
                                    // size. Example: 50 px on a 1000 px wide layout adds 5 to
                                    // leftPercent.
                                    leftPercent += xVec / getWidth() * 100;
                                    topPercent += yVec / getHeight() * 100;
                                    requestLayout();
                                    // Smaller moves still shift the child, but without passing the
                                    // slop the release neither snaps nor consumes the event.
                                    if (xVec * xVec + yVec * yVec > dragSlop * dragSlop) {
                                        isDragging = true;
                                    }
                                }
                                break;
                        }
                    }
                    return false;//不拦截，把touch事件传送给子view。
                }
            });
        }
    }
}
