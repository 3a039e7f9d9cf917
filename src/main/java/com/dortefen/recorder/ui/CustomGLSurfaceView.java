package com.dortefen.recorder.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** The editor's video preview, drawn by the filter renderer. */
public class CustomGLSurfaceView extends GLSurfaceView {
    public CustomGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only pauses the view through GLSurfaceView.onPause.
     */
    public void onDestroy() {
        onPause();
    }
}
