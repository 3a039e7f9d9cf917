/*
 * Adds pinch scaling through the platform ScaleGestureDetector on top of ScaleDetectorApi5. Each
 * touch event goes to the scale detector first and then to the parent's onTouchEvent, whose result
 * is the one returned. mListener comes from the parent and must be set before any scale gesture
 * arrives, as the factory does.
 */
package com.dortefen.bangbang.uicomponents.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 手势监听类
 */
@TargetApi(8)
public class ScaleGestureHandler extends ScaleDetectorApi5 {

    protected final ScaleGestureDetector mDetector;

    public ScaleGestureHandler(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only finite scale factors are passed on to the listener.
                float scaleFactor = detector.getScaleFactor();
                boolean isValid = !(Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor));
                if (isValid) mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                // Returning false tells the detector the event was not handled, so it keeps
                // accumulating movement, and the next factor is measured from the last accepted
                // one.
                return isValid;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepting every begin lets each pinch go on to onScale.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
