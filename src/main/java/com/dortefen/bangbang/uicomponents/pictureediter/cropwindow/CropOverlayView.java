package com.dortefen.bangbang.uicomponents.pictureediter.cropwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.pictureediter.CropRectListener;
import com.dortefen.bangbang.uicomponents.pictureediter.util.CalculateUtil;

/**
 * The frame around the selected sticker: dragging inside it moves the sticker, dragging its
 * bottom right corner resizes it, tapping its top right corner asks to remove it. Touches
 * outside it are handed on as canvas presses and clicks.
 */
public class CropOverlayView extends View {

    /**
     * The mode is picked on down and kept until the next down.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2, REMOVE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp; for example, density 3 gives 72 px, so a corner reacts within 36 px each way.
     */
    private final int handle;
    private CropRectListener listener;
    /**
     * An empty rect means moves and resizes have no bound.
     */
    private Rect bgRect = new Rect();
    private Rect lockRect;
    private int mode;
    private int downX, downY, lastX, lastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = (int) (24 * getResources().getDisplayMetrics().density);
    }

    public void setRectListener(CropRectListener listener) {
        this.listener = listener;
    }

    public void setBgBitmapRect(Rect rect) {
        bgRect = new Rect(rect);
    }

    public void setLockObjectRect(Rect rect) {
        // Copied so drags never change the caller's rect; new edges go out only through setRect.
        lockRect = rect == null ? null : new Rect(rect);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // Corners are tested before the inside, so a touch just outside the rect near a
                // corner still counts.
                mode = lockRect == null ? NONE
                        : near(x, y, lockRect.right, lockRect.top) ? REMOVE
                        : near(x, y, lockRect.right, lockRect.bottom) ? RESIZE
                        : lockRect.contains(x, y) ? MOVE : NONE;
                if (mode == NONE && listener != null) {
                    listener.onCanvasPress(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    int dx = x - lastX, dy = y - lastY;
                    if (!bgRect.isEmpty()) {
                        // Clamps the step so the rect stays in bgRect. For example, with left at
                        // 10 and bg left at 0, dx is at least -10.
                        dx = Math.max(bgRect.left - lockRect.left, Math.min(bgRect.right - lockRect.right, dx));
                        dy = Math.max(bgRect.top - lockRect.top, Math.min(bgRect.bottom - lockRect.bottom, dy));
                    }
                    lockRect.offset(dx, dy);
                } else if (mode == RESIZE) {
                    // The top left stays fixed. The bottom right stays within bgRect and at least
                    // one handle from the opposite edges.
                    lockRect.right = Math.max(lockRect.left + handle, bgRect.isEmpty() ? x : Math.min(bgRect.right, x));
                    lockRect.bottom = Math.max(lockRect.top + handle, bgRect.isEmpty() ? y : Math.min(bgRect.bottom, y));
                }
                if ((mode == MOVE || mode == RESIZE) && listener != null) {
                    listener.setRect(lockRect.left, lockRect.top, lockRect.right, lockRect.bottom);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Only a press that ends as a click by CalculateUtil.isClick counts.
                if (listener != null && CalculateUtil.isClick(downX, downY, x, y)) {
                    if (mode == REMOVE) {
                        listener.onRemoveRequested();
                    } else if (mode != RESIZE) {
                        listener.onCanvasClick(x, y);
                    }
                }
                break;
        }
        return true;
    }

    private boolean near(int x, int y, int cornerX, int cornerY) {
        // A square one handle wide, centered on the corner.
        return Math.abs(x - cornerX) <= handle / 2 && Math.abs(y - cornerY) <= handle / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lockRect == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(lockRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // Red marks the remove corner and blue the resize corner, at the radius the touch test
        // uses.
        canvas.drawCircle(lockRect.right, lockRect.top, handle / 2f, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(lockRect.right, lockRect.bottom, handle / 2f, paint);
    }
}
