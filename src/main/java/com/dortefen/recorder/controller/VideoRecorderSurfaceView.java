package com.dortefen.recorder.controller;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The camera preview, as high as the record size's ratio (height / width) makes it. */
public class VideoRecorderSurfaceView extends GLSurfaceView {
    private float ratio;

    public VideoRecorderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0, the default, keeps the measured height; a width of 1080 with a ratio of
        // 0.75 gives 810.
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio));
        }
    }
}
