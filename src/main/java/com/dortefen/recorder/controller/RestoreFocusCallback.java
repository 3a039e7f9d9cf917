/*
 * Autofocus callback used by focusOnPoint: it switches the camera back to the focus mode saved
 * before the temporary "auto" focus, then reports the outcome to the listener.
 */
package com.dortefen.recorder.controller;

import android.hardware.Camera;

import com.dortefen.recorder.FocusResultListener;

class RestoreFocusCallback implements Camera.AutoFocusCallback {
    final CameraModule cameraModule;
    final String focusMode;
    final FocusResultListener callback;

    RestoreFocusCallback(CameraModule cameraModule, String focusMode, FocusResultListener callback) {
        this.cameraModule = cameraModule;
        this.focusMode = focusMode;
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The saved mode is restored only after a successful focus; on failure the camera stays in
        // "auto", but the listener is told the result either way.
        if (success) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(focusMode);
            camera.setParameters(params);
        }
        callback.onFocusResult(success);
    }
}
