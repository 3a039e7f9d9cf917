/*
 * Runnable that holds a drawable, its matrix, an initial scale and a maximum zoom, and when run
 * passes all four unchanged to the view's setImageDrawable, so that call can be deferred to
 * whatever later executes the Runnable.
 */
package com.dortefen.watermask;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

class DrawableSetterTask implements Runnable {
    final ImageViewTouchBase view;
    final Drawable drawable;
    final Matrix matrix;
    final float scale;
    final float maxZoom;

    DrawableSetterTask(ImageViewTouchBase imageViewTouchBase,
                       Drawable drawable, Matrix matrix, float scale, float maxZoom) {
        this.view = imageViewTouchBase;
        this.drawable = drawable;
        this.matrix = matrix;
        this.scale = scale;
        this.maxZoom = maxZoom;
    }

    public void run() {
        view.setImageDrawable(drawable, matrix, scale, maxZoom);
    }
}
