package com.dortefen.recorder;

/**
 * The open camera as the recorder sees it: which one, how it is turned, and the preview's size.
 */
public class CameraState {
    /**
     * -1 until a camera is chosen, the same value CameraManager gives when none is found.
     */
    public int cameraId = -1;
    public boolean frontCamera;
    public int displayRotation;
    public int previewRotation;
    public int previewWidth;
    public int previewHeight;
    public int viewWidth;
    public int viewHeight;
}
