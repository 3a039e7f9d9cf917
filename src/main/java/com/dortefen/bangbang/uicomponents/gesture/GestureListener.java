/*
 * Receives drag, fling and pinch-scale callbacks from a ScaleDetector.
 */
package com.dortefen.bangbang.uicomponents.gesture;

public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
