package org.wrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the call engine's video view (org.wrtc): a plain SurfaceView that takes the frames
 * of the stand-in engine; the first frame is announced to its events.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private int frames;

    public SurfaceViewRenderer(Context context) { super(context); }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void init(EglBase.Context eglContext, RendererCommon.RendererEvents events) {
        this.events = events;
        this.initialized = true;
        this.frames = 0;
    }

    public boolean isInitialized() { return initialized; }

    public void release() {
        initialized = false;
        events = null;
    }

    /** A frame of the given size arrives. */
    public void renderFrame(int width, int height) {
        if (!initialized) return;
        if (frames++ == 0 && events != null) {
            events.onFirstFrameRendered();
            events.onFrameResolutionChanged(width, height, 0);
        }
    }

    public int getFrameCount() { return frames; }

    public void setScalingType(RendererCommon.ScalingType scalingType) { this.scalingType = scalingType; }

    public RendererCommon.ScalingType getScalingType() { return scalingType; }

    public void setMirror(boolean mirror) { this.mirror = mirror; }

    public void setEnableHardwareScaler(boolean enabled) {
    }
}
