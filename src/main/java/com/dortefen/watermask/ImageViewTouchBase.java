package com.dortefen.watermask;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its drawable fitted into the view (baseMatrix) and then zoomed and panned (suppMatrix).
 * A drawable set before the first layout is set again, with the same values, once the view has a
 * size.
 */
public class ImageViewTouchBase extends ImageView {
    protected Easing easing = new CubicEasing();
    protected Handler mHandler = new Handler();
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    protected float maxZoom = 1f;
    private Runnable layoutTask;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageDrawable(Drawable drawable, Matrix initialMatrix, float scale, float maxZoom) {
        // Before layout there is no size to fit to, so the call is stored and replayed by
        // onLayout. A second call before layout replaces the first.
        if (getWidth() <= 0) {
            layoutTask = new DrawableSetterTask(this, drawable, initialMatrix, scale, maxZoom);
            return;
        }
        super.setImageDrawable(drawable);
        // The zoom cap is never below 1.
        this.maxZoom = Math.max(maxZoom, 1f);
        baseMatrix.reset();
        if (drawable != null) {
            // Fits the whole drawable inside the view, centred. A 200x100 drawable in a 400x400
            // view gets scale 2 and sits 100 px down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        if (initialMatrix != null) {
            suppMatrix.set(initialMatrix);
        }
        // Brings suppMatrix's scale to scale (capped at maxZoom) about the view centre, on top of
        // initialMatrix.
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared before running, so the task runs once. If the width is still 0, it stores itself
        // again for the next layout.
        Runnable task = layoutTask;
        layoutTask = null;
        if (task != null) {
            task.run();
        }
    }

    /** The drawable's matrix on screen: the fit, then the zoom and pan. */
    public Matrix getImageViewMatrix() {
        // Returns one shared matrix that every call overwrites. Copy it to keep it.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only the x scale is read. It equals the zoom while suppMatrix has no rotation or skew.
        return values[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Only the upper bound is applied. The scale is reached by multiplying by its ratio to the
        // current one: going from 1.5 to 3 posts 2.
        scale = Math.min(scale, maxZoom);
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Re-centres after zooming, so the drawable fills or is centred in the view.
        center(true, true);
    }

    public void translate(double dx, double dy) {
        suppMatrix.postTranslate((float) dx, (float) dy);
        setImageMatrix(getImageViewMatrix());
    }

    public void scrollBy(float x, float y) {
        translate(x, y);
        center(true, true);
    }

    /** Moves the drawable so that it fills or is centred in the view on the given axes. */
    public void center(boolean horizontal, boolean vertical) {
        RectF offset = getDisplayRect(suppMatrix, horizontal, vertical);
        // The matrix is only touched when an offset is needed.
        if (offset.left != 0 || offset.top != 0) {
            translate(offset.left, offset.top);
        }
    }

    /** The offset (left, top) that centres the drawable shown through baseMatrix and then the given matrix. */
    public RectF getDisplayRect(Matrix matrix, boolean horizontal, boolean vertical) {
        Drawable d = getDrawable();
        if (d == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = new Matrix(baseMatrix);
        // Passing baseMatrix itself applies it once, not twice.
        if (matrix != baseMatrix) {
            m.postConcat(matrix);
        }
        m.mapRect(rect);
        // Only left and top carry offsets. Right and bottom are always 0.
        return new RectF(horizontal ? offset(rect.left, rect.right, getWidth()) : 0,
                vertical ? offset(rect.top, rect.bottom, getHeight()) : 0, 0, 0);
    }

    private static float offset(float start, float end, int size) {
        // A span smaller than the view is centred: start 10, end 110, size 300 gives (300 - 100) /
        // 2 - 10 = 90. A larger span pulls in whichever edge leaves a gap, or returns 0.
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    /**
     * An empty hook for subclasses. No method in this class calls it.
     */
    protected void onScaleChanged(float scale) {
    }
}
