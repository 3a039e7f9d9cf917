/*
 * Contract for a camera presenter: lifecycle callbacks, starting and stopping recording, photo
 * capture, switching camera, tap-to-focus, and the output directories for photos and videos.
 */
package com.dortefen.video;

public interface ISimplePresenter {
    void onResume();

    void onPause();

    void onDestroy();

    void startRecord(int format);

    void stopRecord(int flag, boolean running, long time);

    boolean isStartPreview();

    void capture(int format);

    boolean switchCamera();

    void resumeCamera();

    void setAutoFocus(float x, float y);

    void setPhotoFileDir(String photoFileDir);

    void setVideoFileDir(String videoFileDir);
}
