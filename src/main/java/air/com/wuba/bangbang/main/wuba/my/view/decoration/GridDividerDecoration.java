/*
 * Draws the theme's listDivider drawable under and to the right of each visible RecyclerView
 * child, and reserves room for it in item offsets. onDraw paints the horizontal lines first, then
 * the vertical ones. getItemOffsets takes the span count from a GridLayoutManager or
 * StaggeredGridLayoutManager and uses isLastRow and isLastColumn to decide which sides to reserve.
 * Items judged to be in the last row reserve only right space, last-column items only bottom
 * space, and the rest reserve both.
 */
package air.com.wuba.bangbang.main.wuba.my.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * @description recycler view 分割线
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * A single-element attribute array, so index 0 in the constructor refers to listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    public GridDividerDecoration(Context context) {
        // The TypedArray is recycled right after the drawable is read; mDivider keeps its own
        // reference.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /***
     * 获取SpanCount
     */
    private int getSpanCount2(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // Stays -1 when the layout manager is neither grid type.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /***
     * 绘制横线
     */
    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        // Loops only over attached children, not over every adapter item.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line spans the child plus its side margins and is lengthened by the divider
            // width to close the corner with the vertical line. E.g. a child spanning 0..100 with
            // no margins and a 2x2 divider gives bounds left 0, right 102, and bottom 2 below the
            // child's bottom edge.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /***
     * 绘制竖线
     */
    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical line covers the child's height plus its vertical margins and starts at
            // the outer edge of its right margin. Its thickness is the divider's intrinsic width.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /***
     * 是否为最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Positions count from 0, so with spanCount 3 the positions 2, 5, 8 … are last-column
            // items.
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // For horizontal staggered grids, childCount is rounded down to a multiple of
                // spanCount. E.g. 10 items with span 3 give 9, so position 9 counts as last
                // column.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一列，则不需要绘制右边
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    /***
     * 是否为最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Same rounding for grids: with 10 items and span 3 the limit is 9, so only position 9
            // counts as last row.
            childCount = childCount - childCount % spanCount;
            // 如果是最后一行，则不需要绘制底部
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A vertical staggered grid uses the rounding rule. A horizontal one treats every
            // spanCount-th position as ending a row.
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // childCount here is the adapter's total item count, not the number of attached children.
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();

        // The last-row test runs first, so an item in both the last row and the last column
        // reserves only right space.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            // Rect.set takes left, top, right, bottom, so only the right side gets the divider
            // width.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(),
                    mDivider.getIntrinsicHeight());
        }
    }
}
