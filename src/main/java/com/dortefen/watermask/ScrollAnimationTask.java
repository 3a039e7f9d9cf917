/*
 * Animates a scroll of the view by distanceX and distanceY with cubic ease-out, reposting itself
 * on the view's handler until the duration has passed.
 */
package com.dortefen.watermask;

import android.graphics.RectF;

class ScrollAnimationTask implements Runnable {

    final ImageViewTouchBase view;
    final long startTime;
    final double distanceX;
    final double distanceY;
    final double duration;

    /**
     * Eased offsets already applied, so each frame translates the view only by the difference.
     */
    double lastX;
    double lastY;

    ScrollAnimationTask(final ImageViewTouchBase imageViewTouchBase, double duration, long startTime, final double distanceX, final double distanceY) {
        this.view = imageViewTouchBase;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.duration = duration;
        this.lastX = 0;
        this.lastY = 0;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Clamping to the duration makes the last frame reach exactly distanceX and distanceY.
        double currentMs = Math.min(duration, now - startTime);
        double x = view.easing.easeOut(currentMs, 0, distanceX, duration);
        double y = view.easing.easeOut(currentMs, 0, distanceY, duration);
        view.translate(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
        if (currentMs < duration) {
            view.mHandler.post(this);
        } else {
            // After the last frame, any nonzero left or top of the display rect computed for the
            // base matrix is applied with scrollBy.
            RectF centerRect = view.getDisplayRect(view.baseMatrix, true, true);
            if (centerRect.left != 0 || centerRect.top != 0) {
                view.scrollBy(centerRect.left, centerRect.top);
            }
        }
    }
}
