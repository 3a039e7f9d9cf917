/*
 * Adapts ISimplePresenter onto a SimpleRecorderController that it builds from the view in its
 * constructor. Each call forwards to the controller, which holds all camera and recording state.
 * The only logic of its own is in startRecord, which checks preview readiness before forwarding.
 * isStartPreview reports that same readiness check.
 */
package com.dortefen.video;

import com.dortefen.recorder.controller.SimpleRecorderController;

public class WBSimplePresenter implements ISimplePresenter {

    /**
     * Public and assigned once in the constructor, so outside code can call the controller
     * directly, without the startRecord readiness check.
     */
    public SimpleRecorderController mControllerModule;

    public WBSimplePresenter(ISimpleView iSimpleView) {
        mControllerModule = new SimpleRecorderController(iSimpleView);
    }

    @Override
    public void onResume() {
        mControllerModule.onResume();
    }

    @Override
    public void onPause() {
        mControllerModule.onPause();
    }

    @Override
    public void onDestroy() {
        mControllerModule.onDestroy();
    }

    @Override
    public void startRecord(int format) {
        // Recording starts only when isPreviewReady() is true, which is what isStartPreview reports; otherwise
        // the call is dropped.
        if (mControllerModule.isPreviewReady()) {
            mControllerModule.startRecord(format);
        }
    }

    @Override
    public void stopRecord(int flag, boolean running, long time) {
        // Forwarded without any preview check, unlike startRecord. The meaning of flag, running
        // and time is left to the controller.
        mControllerModule.stopRecord(flag, running, time);
    }

    @Override
    public void capture(int format) {
        // Capture is also forwarded without checking preview readiness.
        mControllerModule.capture(format);
    }

    @Override
    public boolean switchCamera() {
        return mControllerModule.switchCamera();
    }

    @Override
    public void resumeCamera() {
        // Same effect as onResume, since both call the controller's onResume.
        mControllerModule.onResume();
    }

    @Override
    public void setAutoFocus(float x, float y) {
        mControllerModule.focusAt(x, y);
    }

    @Override
    public void setPhotoFileDir(String photoFileDir) {
        // The photo and video directories go to the separate controller methods.
        mControllerModule.setSnapshotPath(photoFileDir);
    }

    @Override
    public void setVideoFileDir(String videoFileDir) {
        mControllerModule.setOutputPath(videoFileDir);
    }

    @Override
    public boolean isStartPreview() {
        return mControllerModule.isPreviewReady();
    }

}
