/*
 * Contract for a segmented recording presenter: lifecycle, starting and ending recording, and
 * deleting the last clip. It also covers camera and flash control, toggles for audio, beauty and
 * speed, and queries for recording state, clips and the minimum point. The last clip can be marked
 * pending or shown normally again.
 */
package com.dortefen.video;

public interface IWBVideoPresenter {

    /** 录制暂停界面 onPause */
    void onPause();

    void onResume();

    void onDestroy();

    /** 开始录制 */
    void onStartRecord();

    /** 结束录制 */
    void onEndRecord();

    /** 点击下一步 */
    void onNext();

    void onRecordTimeEnd();

    /**
     * 删除最后一段
     */
    void onDeleteRecorer();

    //切换相机
    void switchCamera();

    void openFlash(boolean open);

    /** 判断是否进入前置*/
    boolean isFrontCamera();

    /** 判断是否进行录制 */
    boolean isRecording();

    /** 判断是否可以点击下一步 */
    boolean isPassMinPoint();

    /** 判断是否有录制片段 */
    boolean hasClip();

    void setAudioRecordingEnable(boolean isAudioRecording);

    void setRealBeautyEnable(boolean isRealBeautyEnable);

    /** 设置录制速度 */
    void setRecordSpeed(float recordSpeed);

    //正常显示最后片段
    void setLastClipNormal();

    //挂起最后片段
    void setLastClipPending();
}
