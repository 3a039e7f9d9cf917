/*
 * Lays out child views built by the adapter from left to right, starting a new row when the next
 * child would reach the parent's width. setAdapter and refresh rebuild the children. onMeasure
 * works out each child's rectangle and stores it in the positions table, and onLayout places each
 * child from that table. The row count and the height are valid only after a measure pass. A
 * shared click handler turns the clicked child into an index for the item listener.
 */
package com.dortefen.bangbang.uicomponents.adaptivelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.adaptivelayout.adapter.AdaptiveLayoutItemAdapter;
import com.dortefen.bangbang.uicomponents.adaptivelayout.listener.ItemClickListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Hashtable;

public class AdaptiveLayout extends RelativeLayout {
    /**
     * Gap in pixels between items in a row, and also the left inset of the first item in every
     * row.
     */
    private int horizontalSpace = 8;
    private int verticalSpace = 0;

    private int mLeft;
    private int mRight;
    /**
     * Rectangle for each child, written by onMeasure and read by onLayout, keyed by the view
     * itself.
     */
    private Hashtable<View, Position> positions = new Hashtable<View, Position>();
    private int currentRowTop;
    /**
     * Bottom edge of the last child placed, used as this view's measured height.
     */
    private int adaptiveHeight;
    private int rightSpace = 0; // 右侧预留空间

    private int rowCount = 0; // 换行次数
    private AdaptiveLayoutItemAdapter<?> adapter;
    private ItemClickListener itemClickListener;

    public void setRightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
    }

    public int getAdaptiveHeight() {
        return adaptiveHeight;
    }

    public int getRowCount() {
        return rowCount;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            WmdaAgent
                    .onViewClick(view);
            if (itemClickListener != null) {
                // Finds the clicked child's index by scanning up to the adapter's count.
                int i = 0;
                int count = adapter.getCount();
                for (; i < count; i++) {
                    if (getChildAt(i) == view) {
                        break;
                    }
                }
                // 未找到时按第一个处理
                if (i >= count) {
                    i = 0;
                }
                itemClickListener.onItemClick(view, i);
            }
        }
    };

    public AdaptiveLayout(Context context) {
        super(context);
    }

    public AdaptiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            // A child that has no entry yet, because it was never measured, is logged and left
            // unplaced.
            Position position = positions.get(child);
            if (position != null) {
                child.layout(position.left, position.top, position.right,
                        position.bottom);
            } else {
                Log.e("AdaptiveLayout", "position null error");
            }
        }

    }

    /**
     * Recursively adds up the widths of the rowIndex children before index, each plus
     * horizontalSpace, on top of a leading horizontalSpace. With spacing 8 and earlier widths 100
     * and 50, computeRowWidth(2, i) = 8 + 100 + 8 + 50 + 8 = 174.
     */
    public int computeRowWidth(int rowIndex, int index) {
        if (rowIndex > 0) {
            View child = this.getChildAt(index - 1);
            return computeRowWidth(rowIndex - 1, index - 1)
                    + child.getMeasuredWidth() + horizontalSpace;
        } else {
            return horizontalSpace;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures the children, which gives the widths and heights read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        mLeft = 0;// 重新计算宽度时必须清零
        mRight = 0;
        currentRowTop = 0;
        adaptiveHeight = 0;
        rowCount = 0; // 已换行数清零

        int rowIndex = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            Position position = new Position();
            View child = getChildAt(i);
            // i - rowIndex is the number of earlier children in the current row, so this is the
            // child's left edge.
            mLeft = computeRowWidth(i - rowIndex, i);
            mRight = mLeft + child.getMeasuredWidth();

            // A child wider than the parent still wraps, starts at horizontalSpace and overflows
            // the right edge.
            if (mRight >= parentWidth
                    || (rowCount == 0 && mRight + rightSpace >= parentWidth)) { // 首行时预留右侧空间
                rowCount++; // 换行时自增
                rowIndex = i;
                // After wrapping, i - rowIndex is 0, so the child starts at horizontalSpace.
                mLeft = computeRowWidth(i - rowIndex, i);
                mRight = mLeft + child.getMeasuredWidth();
                // The new row's top moves down by the wrapping child's own height plus
                // verticalSpace.
                currentRowTop += getChildAt(i).getMeasuredHeight()
                        + verticalSpace;
            }
            adaptiveHeight = currentRowTop + child.getMeasuredHeight();

            position.left = mLeft;
            position.top = currentRowTop;
            position.right = mRight;
            position.bottom = adaptiveHeight;

            positions.put(child, position);
        }

        // The width is always the spec's size. With no children the height is 0.
        setMeasuredDimension(parentWidth, adaptiveHeight);
    }

    /**
     * 绑定Adapter
     */
    public void setAdapter(AdaptiveLayoutItemAdapter<?> adapter) {
        // A null adapter is ignored. The adapter gets a back-reference before the children are
        // built.
        if (adapter != null) {
            this.adapter = adapter;
            this.adapter.setAdaptiveLayout(this);
            refresh();
        }
    }

    /**
     * 数据更新后调用，重新刷新
     */
    public void refresh() {
        // Needs a bound adapter. Each call discards every child and builds fresh ones.
        this.removeAllViews();
        addItemViews();
    }

    /**
     * 添加元素
     */
    private void addItemViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convert view or parent is passed, so the adapter has to create each view. Null
            // results are skipped.
            View view = adapter.getView(i, null, null);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
                addView(view);
            }
        }
    }

    public void setHorizontalSpace(int pixels) {
        horizontalSpace = pixels;
    }

    public void setVerticalSpace(int pixels) {
        verticalSpace = pixels;
    }

    /**
     * 元素点击事件
     */
    public void setOnAdaptiveItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private class Position {
        int left;
        int top;
        int right;
        int bottom;
    }
}
