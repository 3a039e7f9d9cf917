/*
 * Animates a zoom about point (x, y) from startScale to startScale plus scale with cubic
 * ease-in-out, reposting itself on the view's handler each frame.
 */
package com.dortefen.watermask;

class ZoomAnimationTask implements Runnable {
    final ImageViewTouchBase view;
    final float x;
    final float y;
    final float scale;
    final long startTime;
    final float startScale;
    final float duration;

    ZoomAnimationTask(ImageViewTouchBase imageViewTouchBase,
                      float duration, long startTime, float scale, final float startScale, final float x, final float y) {
        this.view = imageViewTouchBase;
        this.duration = duration;
        this.startTime = startTime;
        this.scale = scale;
        this.startScale = startScale;
        this.x = x;
        this.y = y;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Clamping to the duration makes the last frame land exactly on startScale plus scale.
        float currentMs = Math.min(duration, now - startTime);
        float newScale = (float) view.easing.easeInOut(currentMs, 0f, scale, duration);
        view.zoomTo(startScale + newScale, x, y);
        if (currentMs < duration) {
            view.mHandler.post(this);
        } else {
            // Once finished, the view is recentered and notified of its final scale.
            view.center(true, true);
            view.onScaleChanged(view.getScale());
        }
    }
}
