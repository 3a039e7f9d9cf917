/*
 * Draws its picture through a matrix made of the fit-to-view transform followed by the user's zoom
 * and pan. Fitting happens when the picture or the view size changes, and it resets the zoom.
 * Gestures from the detector update only the user part, then apply recombines both parts into the
 * image matrix.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dortefen.bangbang.uicomponents.gesture.GestureDetectorFactory;
import com.dortefen.bangbang.uicomponents.gesture.GestureListener;
import com.dortefen.bangbang.uicomponents.gesture.ScaleDetector;

/**
 * A picture that fits the view and can be zoomed by pinching (from its fitted size up to three
 * times) and moved by dragging.
 */
public class IMPhotoView extends IMImageView implements GestureListener {

    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan, applied after the base fit; its scale is what getScale
     * reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleDetector mDetector;

    public IMPhotoView(Context context) {
        this(context, null);
    }

    public IMPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDetector = GestureDetectorFactory.create(context, this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The parent constructor may call this before the matrix fields are initialised.
        if (mSuppMatrix != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // The zoom is reset even when fitting is skipped, so a newly set picture starts unzoomed.
        mSuppMatrix.reset();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Example: a 200x100 picture in a 400x400 view is scaled by 2 to 400x200 and shifted down
        // by 100 to centre it.
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** The zoom over the fitted size. */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Reads only the x scale, which equals the y scale because onScale always scales both axes
        // by the same factor.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Example: at scale 2.5, a factor of 1.5 asks for 3.75, which is clamped to 3, so the
        // applied factor is 3 / 2.5 = 1.2 about the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }
}
