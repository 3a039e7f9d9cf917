package com.dortefen.watermask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The picture with its stickers drawn over it. A touch selects the sticker under it (and lets it
 * open its text editor), dragging moves the selected sticker.
 */
public class ImageViewOverlay extends ImageViewTouch {
    /**
     * Copy-on-write lets drawing and hit-testing walk the list while stickers are added or
     * removed, without ConcurrentModificationException.
     */
    private final List<StickerView> overlays = new CopyOnWriteArrayList<>();
    private StickerView selected;
    private float lastX, lastY;

    public ImageViewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean addHighlightView(StickerView view) {
        // A sticker is held at most once. Adding it again returns false and changes nothing.
        if (overlays.contains(view)) {
            return false;
        }
        overlays.add(view);
        postInvalidate();
        return true;
    }

    public void setSelectedHighlightView(StickerView view) {
        // Only one sticker is selected at a time. The previous one is cleared first.
        if (selected != null && selected != view) {
            selected.setSelected(false);
        }
        selected = view;
        if (view != null) {
            view.setSelected(true);
        }
        postInvalidate();
    }

    public void removeHightlightView(StickerView view) {
        overlays.remove(view);
        if (selected == view) {
            // Clearing the selection keeps later moves from dragging a sticker that was removed.
            selected = null;
        }
    }

    public void clearOverlays() {
        overlays.clear();
        selected = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerView sticker : overlays) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StickerView hit = null;
            for (StickerView sticker : overlays) {
                // Any hit area other than 1 counts as a hit. The last match in the list wins, and
                // it is also the last one drawn.
                if (sticker.getHitArea(x, y) != 1) {
                    hit = sticker;
                }
            }
            // A touch down that hits no sticker deselects the current one.
            setSelectedHighlightView(hit);
            if (hit != null) {
                hit.onTouchDown(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && selected != null) {
            float[] values = new float[9];
            selected.getMatrix().getValues(values);
            // The drag is divided by the sticker matrix's scale to turn screen pixels into
            // crop-rect units. A 30 px move at scale 1.5 moves the rect 20.
            selected.getCropRectF().offset((x - lastX) / values[Matrix.MSCALE_X], (y - lastY) / values[Matrix.MSCALE_Y]);
            selected.invalidate();
            invalidate();
        }
        // Stored for every event, so the next move is measured from here.
        lastX = x;
        lastY = y;
        // While a sticker is selected, the event is consumed. Otherwise the picture handles it.
        return selected != null || super.onTouchEvent(event);
    }
}
