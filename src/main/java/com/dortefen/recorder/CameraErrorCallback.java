package com.dortefen.recorder;

import android.hardware.Camera;

import com.dortefen.recorder.util.LogUtils;

/**
 * Logs the errors the camera reports while it runs.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {
    @Override
    public void onError(int error, Camera camera) {
        // Only logs; the camera is neither released nor reopened here.
        LogUtils.e("CameraErrorCallback", "camera error " + error);
    }
}
