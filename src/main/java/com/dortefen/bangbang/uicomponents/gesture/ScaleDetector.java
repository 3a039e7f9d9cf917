/*
 * Common interface for the version-specific detectors: touch events go in, and recognised gestures
 * reach the listener.
 */
package com.dortefen.bangbang.uicomponents.gesture;

import android.view.MotionEvent;

/**
 * 手势监听适配类
 */
public interface ScaleDetector {

    void setListener(GestureListener l);

    boolean isScaling();

    boolean onTouchEvent(MotionEvent event);
}
