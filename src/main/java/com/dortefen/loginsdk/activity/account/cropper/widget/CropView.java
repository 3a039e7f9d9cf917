package com.dortefen.loginsdk.activity.account.cropper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture to crop, fitted in the view, under a square (or circle) frame that the finger
 * moves; getCropRect gives the framed part in the picture's own pixels.
 */
public class CropView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private boolean circleCrop;
    private boolean saving;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER keeps the picture whole and unstretched, so getCropRect can use one scale for
        // both axes.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        invalidate();
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // Emptying the frame makes the next draw or crop centre a fresh frame on the new picture.
        frame.setEmpty();
        super.setImageBitmap(bm);
    }

    /** The part of the picture inside the frame, in the picture's pixels. */
    public Rect getCropRect() {
        RectF shown = shownRect();
        if (bitmap == null || shown.isEmpty()) {
            return new Rect();
        }
        ensureFrame(shown);
        // One factor serves both axes because the fit keeps the aspect ratio: 1000 px shown 500
        // wide gives a scale of 2.
        float scale = bitmap.getWidth() / shown.width();
        Rect rect = new Rect(Math.round((frame.left - shown.left) * scale), Math.round((frame.top - shown.top) * scale),
                Math.round((frame.right - shown.left) * scale), Math.round((frame.bottom - shown.top) * scale));
        // Rounding can push an edge a pixel past the picture; intersect keeps the rect inside it.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While saving, touches are refused so the frame cannot move during a crop.
        if (saving || bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF shown = shownRect();
            // Clamps the step so the frame stays over the picture: a frame 10 px from the left
            // edge moved by -30 moves only -10.
            float dx = Math.max(shown.left - frame.left, Math.min(shown.right - frame.right, event.getX() - lastX));
            float dy = Math.max(shown.top - frame.top, Math.min(shown.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        // Recorded on every event, the down included, so the first move is measured from where the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF shown = shownRect();
        if (bitmap == null || shown.isEmpty()) {
            return;
        }
        ensureFrame(shown);
        if (circleCrop) {
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }

    /** Where the fitted picture lies in the view. */
    private RectF shownRect() {
        RectF shown = new RectF();
        // Before layout the view has no size, so an empty rect comes back and callers skip their
        // work.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageMatrix().mapRect(shown);
            // The image matrix maps into the content area, so the padding is added to reach view
            // coordinates.
            shown.offset(getPaddingLeft(), getPaddingTop());
        }
        return shown;
    }

    /** A centred square of four fifths of the picture's short side, the first time it is needed. */
    private void ensureFrame(RectF shown) {
        // Built lazily, as the shown size is known only after layout; a 500x300 picture gives a
        // 240 side. Moving never resizes it.
        if (frame.isEmpty()) {
            float side = Math.min(shown.width(), shown.height()) * 0.8f;
            frame.set(shown.centerX() - side / 2, shown.centerY() - side / 2, shown.centerX() + side / 2, shown.centerY() + side / 2);
        }
    }
}
