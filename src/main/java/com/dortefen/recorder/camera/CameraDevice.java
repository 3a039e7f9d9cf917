package com.dortefen.recorder.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * One open camera, with the calls the recorder makes on it.
 */
public class CameraDevice {
    /**
     * One Camera for this object's life; after release the object can't be used again.
     */
    private final Camera camera;

    public CameraDevice(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera.Parameters getParameters() {
        // The camera hands back a copy; changes take effect only through setParameters.
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The checked IOException becomes unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** For systems before Honeycomb, which need the holder set again once the preview runs. */
    public void setPreviewHolderLegacy(SurfaceHolder holder) {
        // Makes the same call as setPreviewDisplay.
        setPreviewDisplay(holder);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        camera.setPreviewCallback(callback);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        // With this callback, frames arrive only in buffers queued by addCallbackBuffer, and each
        // buffer must be queued again after use.
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        camera.setZoomChangeListener(listener);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void unlock() {
        // Lets a MediaRecorder use the camera; the camera must be locked again before other calls.
        camera.unlock();
    }

    public void release() {
        // After this, every other call on this object fails.
        camera.release();
    }
}
