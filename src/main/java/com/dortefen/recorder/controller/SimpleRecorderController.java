/*
 * Camera controller for plain recording and photo capture. It opens the camera through the base
 * module, hands preview frames and the view's surface to a VideoRecorder, and passes that
 * recorder's results and errors on to the ISimpleView. The record size has a fixed height of 960,
 * with the width following the screen aspect. Taking a picture releases the camera first, and the
 * picture callback resumes the module afterwards; a surface restart request also releases the
 * camera.
 */
package com.dortefen.recorder.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.ISimpleView;
import com.dortefen.video.SimpleVideoInfo;

public class SimpleRecorderController extends CameraModule implements SimpleRecordCallback {

    private static final String TAG = SimpleRecorderController.class.getSimpleName();
    ISimpleView simpleView;
    private VideoRecorder cameraRecorder;

    /**
     * activity must be set before getRecordSize reads the screen size, and the recorder is built
     * with that size.
     */
    public SimpleRecorderController(ISimpleView simpleView) {
        this.simpleView = simpleView;
        activity = this.simpleView.getActivity();
        surfaceView = this.simpleView.getSurfaceView();
        surfaceView.getHolder().addCallback(this);
        cameraRecorder = new VideoRecorder(cameraState, getRecordSize());
        cameraRecorder.setListener(this);
    }

    public void startRecord(int duration) {
        // Records with the camera opened by the base module onto the surface of the view's holder.
        cameraRecorder.startRecord(camera.getCamera(),simpleView.getSurfaceView().getHolder().getSurface(), duration);
    }

    public void stopRecord(int result, boolean force, long duration) {
        cameraRecorder.stopRecord(result, force, duration);
    }

    public void capture(int duration) {
        // The camera is released before capture starts; onTakePicture later calls onResume.
        releaseCamera();
        cameraRecorder.capture(duration);
    }

    @Override
    protected void onCameraOpened() {
        setSurfaceHolder(surfaceView.getHolder());
        Log.d("camtrace", "onCameraDeviceOpen");
    }

    @Override
    protected void onCameraReleased() {
        Log.d("camtrace", "onCameraDeviceClose");
    }

    /**
     * For example, a 1080x1920 screen gives a width of 960*1080/1920 = 540. The cast drops any
     * fraction, and the view may still change both values.
     */
    @Override
    public VideoRecordSize getRecordSize() {
        VideoRecordSize recordSize = new VideoRecordSize();
        recordSize.height = 960;
        recordSize.width = (int) (recordSize.height * ViewUtil.getScreenWidthPixels(activity) * 1.0f /
                ViewUtil.getScreenHeightPixels(activity));
        simpleView.setRecordSize(recordSize);
        boolean recordSizeValid = ((-1 != recordSize.width) && (-1 != recordSize.height));
        return recordSizeValid ? recordSize : null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The recorder sees each frame before the base class does.
        if (null != cameraRecorder) {
            cameraRecorder.onPreviewFrame(data, camera);
        }
        super.onPreviewFrame(data, camera);
    }

    @Override
    protected boolean isRecording() {
        return false;
    }

    @Override
    protected void onSurfaceReady() {
        if (null != simpleView) {
            simpleView.onSurfaceCreated();
        }
    }

    @Override
    protected void onSurfaceDestroyed() {
        if (null != simpleView) {
            simpleView.onSurfaceDestroyed();
        }
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("camtrace", "onPause to close camera");
        super.onPause();
    }

    public void onDestroy() {
    }

    @Override
    public void onRecordResult(SimpleVideoInfo videoInfo) {
        if(simpleView != null){
            simpleView.onRecordResult(videoInfo);
        }
    }

    @Override
    public void onTakePicture(String savedCaptureDir, Bitmap bmp, boolean fixExif) {
        if(simpleView != null){
            simpleView.onTakePicture(savedCaptureDir, bmp, fixExif);
        }

        // Resumes the module after the picture is handed over, following the camera release made
        // in capture.
        onResume();
    }

    @Override
    public void onSurfaceRestart() {
        releaseCamera();
    }

    @Override
    public void onError(int what, String msg) {
        if (null != simpleView) {
            simpleView.onRecordError(what, msg);
        }
    }

    public void setOutputPath(String savedRecordDir) {
        cameraRecorder.setVideoDir(savedRecordDir);
    }

    public void setSnapshotPath(String savedCaptureDir) {
        cameraRecorder.setImageDir(savedCaptureDir);
    }

    public void focusAt(float x, float y) {
        // A new FocusResultListener is created for each call and forwards the outcome to
        // simpleView.onFocusResult.
        focusOnPoint(activity, x, y, new FocusResultListener(this));
    }
}
