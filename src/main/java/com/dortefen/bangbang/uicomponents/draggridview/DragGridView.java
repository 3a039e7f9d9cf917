/*
 * Lets the user reorder grid cells by long press and drag. A press on a cell records the touch
 * point and schedules longPressRunnable. Moving past the touch slop first cancels it; otherwise
 * the runnable vibrates, snapshots the cell into a bitmap, hides the cell and adds a translucent
 * floating ImageView through the WindowManager. Move events reposition that image. On release the
 * adapter, which must be a DragGridAdapter, is asked to move the item from the pressed position to
 * the one under the finger. endDrag restores the cell and removes the image on release, cancel and
 * detach.
 */
package com.dortefen.bangbang.uicomponents.draggridview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 可拖动排序的网格布局
 */
public class DragGridView extends GridView {
    /**
     * Milliseconds a press must be held before dragging starts.
     */
    private static final short LONG_PRESS_DELAY = 1000;

    /**
     * Touch point of the last ACTION_DOWN, in view coordinates.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * Raw screen coordinates minus view coordinates at the press, so adding them to a view point
     * gives a screen point.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Subtracted from screen y values before they are used as the floating window's y.
     */
    private int statusBarHeight;  // 状态栏高度

    /**
     * Adapter position of the cell being dragged, or INVALID_POSITION when the press missed every
     * cell.
     */
    private int dragPosition = -1;
    private View dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;

    private Handler handler = new Handler();

    private Vibrator vibrator;

    private ImageView dragImageView;   // 在移动时显示的图标

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Computed once at construction; the context must be an Activity because
        // getStatusBarHeight casts it.
        statusBarHeight = getStatusBarHeight(context);
    }

    private static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // When the visible frame's top is 0, the platform's internal status_bar_height dimension
        // is looked up by reflection instead; if that throws, the result stays 0.
        int statusBarHeight = frame.top;

        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if the press did not land on a cell.
            if (vibrator != null && null != dragView) {
                vibrator.vibrate(50);
                dragView.setDrawingCacheEnabled(true);
                // The cell is snapshotted and then hidden, so only the floating copy is seen while
                // dragging.
                Bitmap dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
                dragView.setDrawingCacheEnabled(false);
                dragView.setVisibility(View.INVISIBLE);
                // Centres the image on the press point in screen coordinates: downX 100 with
                // offsetX 40 gives x 140, and an 80 px wide bitmap is placed at 140 - 40 = 100.
                showDragImage(dragBitmap, downX + offsetX, downY + offsetY - statusBarHeight);
            }
        }
    };

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                dragPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (GridView.INVALID_POSITION != dragPosition) {
                    // The grid only has children for visible cells, so the child index is the
                    // adapter position minus the first visible position.
                    dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                    offsetX = (int) (ev.getRawX() - downX);
                    offsetY = (int) (ev.getRawY() - downY);
                    handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Moving past the touch slop before the drag image exists counts as a scroll and
                // cancels the pending long press; once dragging has begun, movement cancels
                // nothing.
                if (dragImageView == null && (Math.abs(ev.getX() - downX) > touchSlop
                        || Math.abs(ev.getY() - downY) > touchSlop)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                // No-op until the floating image exists.
                updateDragImage(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (dragImageView != null) {
                    // Reordering happens only here, on release, using the cell under the lift
                    // point.
                    handleDragMove(ev.getX(), ev.getY());
                }
                handler.removeCallbacks(longPressRunnable);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                endDrag();
                break;
        }
        // Events are always passed on, so the grid still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Makes sure no long press fires and no floating window stays attached after the view
        // leaves its window.
        handler.removeCallbacks(longPressRunnable);
        endDrag();
        super.onDetachedFromWindow();
    }

    private void showDragImage(Bitmap dragBitmap, int x, int y) {
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.gravity = Gravity.TOP | Gravity.START;
        dragLayoutParams.x = (int) (x - dragBitmap.getWidth() * 0.5);
        dragLayoutParams.y = (int) (y - dragBitmap.getHeight() * 0.5);

        dragLayoutParams.alpha = 0.7f;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The not-touchable flag lets touches keep reaching this grid under the floating image.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(dragBitmap);
        windowManager.addView(dragImageView, dragLayoutParams);
    }

    /**
     * 更新拖拽轨迹绘制
     */
    private void updateDragImage(float x, float y) {
        if (null != dragLayoutParams && null != dragImageView && null != windowManager) {
            // Keeps the image centred under the finger, converting view coordinates to screen ones
            // the same way as at pickup.
            dragLayoutParams.x = (int) (offsetX + x - dragImageView.getWidth() * 0.5);
            dragLayoutParams.y = (int) (offsetY + y - statusBarHeight - dragImageView.getHeight() * 0.5);
            windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        }
    }

    private void handleDragMove(float x, float y) {
        int dropPosition = pointToPosition((int) x, (int) y);
        // Ignores drops outside any cell and drops back onto the starting cell.
        if (dragPosition != GridView.INVALID_POSITION && dropPosition != GridView.INVALID_POSITION
                && dropPosition != dragPosition) {
            DragGridAdapter adapter = (DragGridAdapter) getAdapter();
            // After the adapter reorders its data, the cell at the drop position is hidden and the
            // old one shown, so the hidden slot follows the dragged item.
            adapter.update(dragPosition, dropPosition);

            // 更新dragView和dragPosition
            View newDragView = getChildAt(dropPosition - getFirstVisiblePosition());
            dragView.setVisibility(View.VISIBLE);
            newDragView.setVisibility(View.INVISIBLE);
            dragView = newDragView;
            dragPosition = dropPosition;
        }
    }

    private void endDrag() {
        // dragView and dragPosition are not reset here; the next press overwrites them.
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
            if (dragImageView != null) {
                windowManager.removeView(dragImageView);
                dragImageView = null;
            }
        }
    }
}
