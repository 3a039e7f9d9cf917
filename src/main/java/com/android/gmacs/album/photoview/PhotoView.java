package com.android.gmacs.album.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.gmacs.album.AnimatedImageView;

/** A picture of the media viewer that can be zoomed and tapped. */
public class PhotoView extends AnimatedImageView {
    private final PhotoViewAttacher attacher = new PhotoViewAttacher();

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher reads taps and never consumes them, so touches still reach the view's other
        // handling.
        setOnTouchListener(attacher);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.viewTapListener = listener;
    }

    /** Zooms to scale about the point (focalX, focalY). */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // The pivot is set first so the zoom keeps (focalX, focalY) fixed on screen. The animated
        // zoom takes 200 ms.
        setPivotX(focalX);
        setPivotY(focalY);
        if (animate) {
            animate().scaleX(scale).scaleY(scale).setDuration(200).start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }
}
