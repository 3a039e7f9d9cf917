package com.dortefen.video;

import com.dortefen.recorder.controller.m;

/**
 * Thin adapter that forwards every ISimplePresenter call to one controller built from the view.
 */
public class WBSimplePresenter implements ISimplePresenter {

    public m mControllerModule;

    public WBSimplePresenter(ISimpleView iSimpleView) {
        mControllerModule = new m(iSimpleView);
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
        // Recording starts only when aB() is true, which is what isStartPreview reports; otherwise
        // the call is dropped.
        if (mControllerModule.aB()) {
            mControllerModule.startRecord(format);
        }
    }

    @Override
    public void stopRecord(int flag, boolean running, long time) {
        mControllerModule.stopRecord(flag, running, time);
    }

    @Override
    public void capture(int format) {
        mControllerModule.capture(format);
    }

    @Override
    public boolean switchCamera() {
        return mControllerModule.switchCamera();
    }

    /**
     * Calls the same controller method as onResume.
     */
    @Override
    public void resumeCamera() {
        mControllerModule.onResume();
    }

    @Override
    public void setAutoFocus(float x, float y) {
        // x and y are passed through unchanged.
        mControllerModule.ag(x, y);
    }

    @Override
    public void setPhotoFileDir(String photoFileDir) {
        // The photo and video directories go to the separate controller methods o and n.
        mControllerModule.o(photoFileDir);
    }

    @Override
    public void setVideoFileDir(String videoFileDir) {
        mControllerModule.n(videoFileDir);
    }

    @Override
    public boolean isStartPreview() {
        return mControllerModule.aB();
    }

}
