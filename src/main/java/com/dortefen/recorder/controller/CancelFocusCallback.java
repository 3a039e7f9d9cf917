/*
 * Autofocus callback that cancels autofocus on the module's current camera once a focus pass
 * completes, whatever the result.
 */
package com.dortefen.recorder.controller;

import android.hardware.Camera;

class CancelFocusCallback implements Camera.AutoFocusCallback {
    final CameraModule cameraModule;

    CancelFocusCallback(CameraModule cameraModule) {
        this.cameraModule = cameraModule;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        cameraModule.camera.cancelAutoFocus();
    }
}
