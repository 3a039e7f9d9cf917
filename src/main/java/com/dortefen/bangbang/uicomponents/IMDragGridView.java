/*
 * A GridView whose cells can be dragged to new positions, starting with a long press.
 * dispatchTouchEvent records the pressed cell, copies it into a bitmap and posts
 * longPressRunnable; moving off the cell, lifting or cancelling withdraws that runnable. When it
 * fires, it hides the cell and adds a translucent ImageView of the copy to the WindowManager. From
 * then on onTouchEvent moves that overlay, and each time the finger enters another allowed cell
 * the DragItemListener adapter is told to swap and the shifted cells are animated on the next
 * pre-draw. setItemCount and setMaxCount must be kept current, because they decide which positions
 * may take part.
 */
package com.dortefen.bangbang.uicomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.draggridview.DragItemListener;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * 定义Item可以拖拽移动的GridView
 * 1、在dispatchTouchEvent中处理长按，长按后开始拖拽
 * 2、在onTouchEvent中实现Item的拖拽移动
 */
public class IMDragGridView extends GridView {

    /**
     * These fields have no initializers, so values written by the overridden setters while the
     * GridView super constructor runs are kept; numColumnsSet then shows whether a column count
     * was already applied.
     */
    private boolean numColumnsSet;
    private int mNumColumns;
    private int columnWidth;
    private int horizontalSpacing;

    /** 长按多久后开始拖拽 */
    private long dragResponseMs = 1000;
    /**
     * Obtained in the constructor and pulsed for 50 ms when a drag starts.
     */
    private Vibrator vibrator;

    /** 窗口管理类  */
    private WindowManager mWindowManager;
    /** 屏幕状态栏高度  */
    private int statusBarHeight;
    /** 长按时，Item生成的Bitmap */
    private Bitmap dragBitmap;

    /** 按下点的坐标  */
    private int downX;
    /**
     * Taken in grid coordinates on ACTION_DOWN and used for both the pressed position and the
     * first overlay placement.
     */
    private int downY;

    /**
     * Last move point in grid coordinates while dragging; dispatchTouchEvent uses its own locals
     * of the same name.
     */
    private int moveX;
    private int moveY;

    /** 要拖拽的Item的下标  */
    private int dragPosition;

    /** 要拖拽的Item对应的View  */
    private View downView = null;

    /** 是否正在拖拽移动  */
    private boolean isDragging = false;

    /** Item总数  */
    private int itemCount;

    /** 最多可添加的图片数 */
    private int maxCount = 16;

    /** 点击 */
    private OnItemClickListener onItemClickListener;

    /**
     * 长按时生成一个可移动的Bitmap镜像{@link ImageView}，它是加在{@link WindowManager}上
     */
    private ImageView dragImageView;

    /** 拖拽镜像的布局参数 */
    private WindowManager.LayoutParams dragImageParams;

    // 按下拖动时，按住点与当前ITEM的顶部、左边的距离
    private int touchOffsetY;
    /**
     * touchOffsetX/Y is the finger's position inside the pressed cell, and rawOffsetX/Y is the
     * grid's position on screen. Together they keep the overlay's top-left corner where the cell's
     * was, relative to the finger.
     */
    private int touchOffsetX;
    /**  GridView相对屏幕的偏移 */
    private int rawOffsetY;
    private int rawOffsetX;

    /** 外层ScrollView，拖拽时禁止其拦截事件  */
    private ScrollView parentScrollView;
    /**
     * Set only by setAdapter, which rejects adapters that are not DragItemListener, so it is
     * non-null once an adapter is in place.
     */
    private DragItemListener dragAdapter;
    /**
     * Cleared while reorder animations run, so a new swap cannot start until every shifted cell
     * has finished moving.
     */
    private boolean isReorderEnabled = true;

    /** 已结束的平移动画数  */
    private int count = 0;

    /** 本次排序的动画总数  */
    private int animCount = 0;

    /** 长按开始拖拽 */
    private Handler mHandler = new Handler();
    /**
     * Posted on ACTION_DOWN with a delay of dragResponseMs, and removed on UP, CANCEL, detach, or
     * a move outside the pressed cell. It therefore only runs after an unbroken press of that
     * length.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the delay ends, because setItemCount or the adapter may have
            // changed since the press.
            if (canStartDrag()) {
                isDragging = true;
                vibrator.vibrate(50);
                downView.setVisibility(View.INVISIBLE);
                // Passing false stops the outer ScrollView from intercepting the moves that
                // follow.
                setParentScrollAble(false);
                showDragImage(dragBitmap, downX, downY);
            }
        }
    };

    public IMDragGridView(Context context) {
        this(context, null);
    }

    public IMDragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors delegate here. getStatusBarHeight casts the context to Activity,
     * so this view must be created with an Activity context.
     */
    public IMDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);

        if (!numColumnsSet) {
            mNumColumns = AUTO_FIT;
        }
    }

    /** 设置为GridView的适配器 */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter is installed before the type check, so a rejected adapter is still set on
        // the grid when IllegalStateException is thrown.
        super.setAdapter(adapter);
        if (adapter instanceof DragItemListener) {
            dragAdapter = (DragItemListener) adapter;
        } else {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        numColumnsSet = true;
        this.mNumColumns = numColumns;
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * When the column count is AUTO_FIT, this works out a concrete mNumColumns, which
     * animateReorder needs for its wrap-around maths.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNumColumns == GridView.AUTO_FIT) {
            if (columnWidth > 0) {
                // Example: width 1000 with no padding, columnWidth 300 and spacing 60 gives
                // 1000/300 = 3 columns. Then 3*300 + 2*60 = 1020 is more than 1000, so the count
                // drops to 2, since 600 + 60 fits.
                int gridWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);

                int columnsCount = gridWidth / columnWidth;

                if (columnsCount > 0) {
                    while (columnsCount != 1 && columnWidth * columnsCount + (columnsCount - 1) * horizontalSpacing > gridWidth) {
                        columnsCount--;
                    }
                } else {
                    columnsCount = 1;
                }
                // After this assignment mNumColumns is no longer AUTO_FIT, so later measures keep
                // this count even if the width changes.
                mNumColumns = columnsCount;
            } else {
                // Without a column width there is nothing to divide by, so two columns are used.
                mNumColumns = 2; //Default columns count
            }
        }
        // An AT_MOST height this large lets the grid measure tall enough for all its rows instead
        // of being limited by the parent, which suits a grid inside a ScrollView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setOnClickItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置触发拖拽的时间，默认长按1s
     */
    public void setDragResponseMS(long dragResponseMs) {
        this.dragResponseMs = dragResponseMs;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    /** Item总数 */
    public void setItemCount(int count) {
        itemCount = count;
    }

    /** 是否可以修改移动 */
    private boolean isValidTarget(int position) {
        // Below maxCount, the last adapter position (getCount() - 1) can be neither dragged nor
        // dropped on. At maxCount, every position can. For example, with maxCount 16, itemCount 5
        // and getCount() 6, positions 0 to 4 are allowed and 5 is not.
        return itemCount == maxCount || (itemCount < maxCount && position < getCount() - 1);
    }

    /** 是否可以开始拖拽 */
    private boolean canStartDrag() {
        // Applies the same position rule as isValidTarget to dragPosition, and also rejects
        // INVALID_POSITION.
        return dragPosition != INVALID_POSITION && (itemCount == maxCount || (itemCount < maxCount && dragPosition < getCount() - 1));
    }

    /** 记录按下的位置，长按一段时间后开始拖拽，移出Item或抬起时取消  */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // This position is used both as the item to drag and, on ACTION_UP without a drag,
                // as the clicked position.
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }

                // The runnable is posted only when the press lands on a cell.
                mHandler.postDelayed(longPressRunnable, dragResponseMs);

                // getChildAt works with visible child indexes, so the first visible position is
                // subtracted from the adapter position.
                downView = getChildAt(dragPosition - getFirstVisiblePosition());
                touchOffsetY = downY - downView.getTop();
                touchOffsetX = downX - downView.getLeft();
                // Screen coordinate minus view coordinate gives the grid's position on screen.
                // Example: a press at grid y 80 with raw y 380 gives rawOffsetY 300.
                rawOffsetY = (int) (ev.getRawY() - downY);
                rawOffsetX = (int) (ev.getRawX() - downX);

                // The cell's drawing cache is copied into a new bitmap and then destroyed, so
                // dragBitmap stays valid after the cache is released.
                downView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(downView.getDrawingCache());
                downView.destroyDrawingCache();
                dragBitmap = bm;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // Leaving the pressed cell's bounds before the delay ends cancels the long press.
                if (!isTouchInitemView(downView, moveX, moveY)) {
                    mHandler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An early lift or cancel withdraws the pending drag start.
                mHandler.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While dragging, every event is consumed and only MOVE, UP and CANCEL are acted on.
        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    moveDragImage(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    isDragging = false;
                    break;
                default:
                    break;
            }
        } else {
            // With no drag in progress, a lift reports a click for the position pressed on
            // ACTION_DOWN, even if the finger has since moved.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (dragPosition != INVALID_POSITION) {
                    onItemClickListener.onItemClick(dragPosition);
                }
            }
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Removing the pending runnable and ending any drag here keeps a callback from running, and
     * the overlay window from staying on screen, after the grid leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(longPressRunnable);
        if (isDragging) {
            endDrag();
            isDragging = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The bounds are in the grid's coordinates and include the edges. A null view counts as
     * outside.
     */
    private boolean isTouchInitemView(View dragView, int x, int y) {
        boolean isInitemview = false;
        if (dragView != null) {
            int left = dragView.getLeft();
            int top = dragView.getTop();
            if (x >= left && x <= left + dragView.getWidth() && y >= top && y <= top + dragView.getHeight()) {
                isInitemview = true;
            }
        }
        return isInitemview;
    }

    /** 显示拖拽 */
    private void showDragImage(Bitmap bitmap, int downX, int downY) {
        // Any earlier overlay is removed first, so at most one is attached to the WindowManager.
        removeDragImage();
        dragImageParams = new WindowManager.LayoutParams();
        dragImageParams.format = PixelFormat.TRANSLUCENT;
        dragImageParams.gravity = Gravity.TOP | Gravity.LEFT;

        //设置可拖动镜像的位置
        dragImageParams.x = downX - touchOffsetX + rawOffsetX;
        // Example: a press at (150, 80) in a cell whose left and top are (100, 50), with raw
        // offsets (0, 300), puts the overlay at (100, 350 - statusBarHeight), which is the cell's
        // own top-left corner on screen.
        dragImageParams.y = downY - touchOffsetY + rawOffsetY - statusBarHeight;
        dragImageParams.alpha = 0.55f;
        dragImageParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragImageParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // These flags let touches pass through the overlay to the grid below, which keeps
        // receiving the drag's MOVE and UP events.
        dragImageParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        mWindowManager.addView(dragImageView, dragImageParams);
    }

    /** 删除拖拽 */
    private void removeDragImage() {
        if (dragImageView != null) {
            mWindowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /** 移动拖拽镜像，并检查是否拖到了新的位置 */
    private void moveDragImage(int downX, int downY) {
        // Uses the same placement formula as showDragImage, now with the current finger point.
        dragImageParams.x = downX - touchOffsetX + rawOffsetX;
        dragImageParams.y = downY - touchOffsetY + rawOffsetY - statusBarHeight;
        mWindowManager.updateViewLayout(dragImageView, dragImageParams);
        onDragOverPosition(downX, downY);
    }

    /** 拖动到其他位置 */
    private void onDragOverPosition(int x, int y) {
        // The finger point in grid coordinates decides which cell is being hovered.
        int tempPosition = pointToPosition(x, y);
        final int targetPosition = tempPosition;

        // isReorderEnabled blocks new swaps while the last reorder is still animating.
        if (targetPosition != dragPosition && targetPosition != INVALID_POSITION && isValidTarget(targetPosition) && isReorderEnabled) {
            // The adapter is asked to swap, and then onItemRemove gets the target position;
            // endDrag passes -1 to onItemRemove instead.
            dragAdapter.onItemSwap(dragPosition, targetPosition);
            dragAdapter.onItemRemove(targetPosition);

            // The animation waits until the adapter change has been laid out, so getChildAt
            // returns the cells at their new places. The listener removes itself so it runs only
            // once.
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    animateReorder(dragPosition, targetPosition);
                    // dragPosition moves to the target only here, after animating from the old
                    // position.
                    dragPosition = targetPosition;
                    return true;
                }
            });
        }
    }

    /**
     * Each shifted cell gets its own instance. The first start disables reordering, and the shared
     * count turns it back on when the last of animCount animations ends.
     */
    private class ReorderAnimationListener implements Animation.AnimationListener {
        public ReorderAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isReorderEnabled = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // count and animCount are reset together so the next reorder starts from zero.
            ++count;
            if (count == animCount) {
                isReorderEnabled = true;
                count = 0;
                animCount = 0;
            }
        }
    }

    /**
     * Pairs a child view with the animation it will run.
     */
    private class ReorderItem {
        public View view;
        public Animation animation;
    }

    private Animation createTranslateAnimation(float startX, float endX, float startY, float endY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, startX,
                Animation.ABSOLUTE, endX, Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
        return translateAnimation;
    }

    /**  平移动画 */
    private void animateReorder(int startPosition, int endPosition) {
        // Each cell between the two positions now holds the item from its neighbour, and it
        // animates from that neighbour's old spot back to its own.
        boolean isForward = endPosition > startPosition;
        List<ReorderItem> childAnimations = new LinkedList<ReorderItem>();

        if (isForward) {
                // Forward: the item at pos came from pos + 1. Example with 3 columns from 1 to 4:
                // pos 1 slides in from one width to the right. pos 2, in the last column, comes
                // from the next row's first cell, an offset of -2 widths and +1 height.
                for (int pos = startPosition; pos < endPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                final ReorderItem item = new ReorderItem();
                item.view = view;

                // A position in the last column is one where (pos + 1) is a multiple of the column
                // count.
                if ((pos + 1) % mNumColumns == 0) {
                    item.animation = createTranslateAnimation(-view.getWidth() * (mNumColumns - 1), 0,
                            view.getHeight(), 0);
                } else {
                    item.animation = createTranslateAnimation(view.getWidth(), 0, 0, 0);
                }

                childAnimations.add(item);
            }
        } else {
                // Backward: the item at pos came from pos - 1. A first-column cell wraps in from
                // the previous row's last cell, at +(columns - 1) widths and -1 height; any other
                // cell comes from one width to the left.
                for (int pos = startPosition; pos > endPosition; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                final ReorderItem comboItem = new ReorderItem();
                comboItem.view = view;

                if ((pos + mNumColumns) % mNumColumns == 0) {
                    comboItem.animation = createTranslateAnimation(view.getWidth() * (mNumColumns - 1), 0,
                            -view.getHeight(), 0);
                } else {
                    comboItem.animation = createTranslateAnimation(-view.getWidth(), 0, 0, 0);
                }

                childAnimations.add(comboItem);
            }
        }

        // Set before any animation starts, so ReorderAnimationListener has the full total to
        // compare against.
        animCount = childAnimations.size();
        for (int i = 0; i < childAnimations.size(); i++) {
            View view = childAnimations.get(i).view;
            Animation animation = childAnimations.get(i).animation;
            // Every shifted cell moves over 200 ms with acceleration and deceleration, and gets
            // its own listener.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.setDuration(200);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setAnimationListener(new ReorderAnimationListener());
            view.startAnimation(animationSet);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** An item click listener that hears the click as onClickItem. */
    public interface OnClickItemListener extends OnItemClickListener {
        /**
         * Implementers receive onItemClick through this method by way of the default method below.
         */
        void onClickItem(int position);

        @Override
        default void onItemClick(int position) {
            onClickItem(position);
        }
    }

    /**
     * Shows the hidden cell again, calls onItemRemove with -1, and removes the overlay. The caller
     * clears isDragging.
     */
    private void endDrag() {
        View vv = getChildAt(dragPosition - getFirstVisiblePosition());
        if (vv != null) vv.setVisibility(View.VISIBLE);
        dragAdapter.onItemRemove(-1);
        removeDragImage();
    }

    /**
     * Returns the top of the window's visible frame. If that is 0, it reads the framework's
     * internal status_bar_height dimension by reflection, and returns 0 if that lookup throws.
     */
    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        // The cast throws ClassCastException for any context that is not an Activity.
        Activity activity = (Activity)context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusBarHeight;
        } else {
            return statusBarHeight;
        }
    }

    public void setParentSV(ScrollView sl) {
        parentScrollView = sl;
    }

    /**
     * The flag is inverted: false asks the ScrollView not to intercept touch events, and true
     * allows it again.
     */
    private void setParentScrollAble(boolean flag) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(!flag);
        }
    }
}
