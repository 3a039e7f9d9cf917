package com.dortefen.recorder;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for the GL camera preview renderer (a renderer that this machine does not have):
 * it takes the camera and the preview settings that the recorder hands it and draws nothing.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    /**
     * Every method is empty, so calls may come in any order and none of them draws or holds the
     * camera.
     */
    public CameraRenderer(Activity activity, GLSurfaceView view) {
    }

    public void setCamera(Camera camera) {
    }

    public void onCameraClosed() {
    }

    public void setPreviewInfo(int width, int height, int rotation) {
    }

    public void setFrameRecording(boolean enable) {
    }

    public void setBeautyEnabled(boolean enable) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
