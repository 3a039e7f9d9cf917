/*
 * Works as a touch listener that records where a finger went down and, when it comes up within 20
 * pixels of that on both axes, treats the gesture as a tap. It maps the drawable's bounds through
 * the view's image matrix to get the picture's on-screen rectangle, calls the photo listener when
 * the tap falls inside it and otherwise the view listener.
 */
package com.android.gmacs.album.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Turns taps on a picture view into picture taps (inside the picture) and view taps (around it). */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Either listener may be null; a null listener skips that callback.
     */
    OnPhotoTapListener photoTapListener;
    OnViewTapListener viewTapListener;
    private float downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(e.getX() - downX) < 20 && Math.abs(e.getY() - downY) < 20) {
            // The cast means this listener must be attached to a PhotoView, or a tap throws
            // ClassCastException.
            PhotoView p = (PhotoView) v;
            Drawable d = p.getDrawable();
            boolean onPhoto = false;
            if (d != null) {
                RectF r = new RectF(d.getBounds());
                ((ImageView) v).getImageMatrix().mapRect(r);
                // The image matrix maps into content coordinates, so the padding offset moves the
                // rectangle into view coordinates that can be compared with the event's.
                r.offset(v.getPaddingLeft(), v.getPaddingTop());
                onPhoto = r.contains(e.getX(), e.getY());
            }
            if (onPhoto && photoTapListener != null) {
                // Photo taps give fractions of the view's size, not of the picture's: x=150 in a
                // 300-wide view gives 0.5. View taps give raw pixels.
                photoTapListener.onPhotoTap(v, e.getX() / v.getWidth(), e.getY() / v.getHeight());
            } else if (viewTapListener != null) {
                viewTapListener.onViewTap(v, e.getX(), e.getY());
            }
        }
        // Returning false leaves the view free to handle the same events itself.
        return false;
    }
}
