/*
 * Callbacks that a segmented recording screen implements. It supplies the camera preview, progress
 * view, square layout and Activity, any of which may be null. In return it receives recording
 * progress, the result path with its record size, the last frame as a bitmap, camera error notices
 * and whether the next button is enabled.
 */
package com.dortefen.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.ui.SquareLayout;

public interface IWBVideoView {

    /**
     * 相机展示SurfaceView
     * @return 可为空
     */
    SurfaceView getCameraPreview();

    /**
     * 录制片段进度展示View
     * @return 可为空
     */
    ProgressView getProgressView();

    /**
     * 用于摄像区域正方形规范展示
     * @return 可为空
     */
    SquareLayout getSquareLayoutView();

    /**
     * @return 可为空
     */
    Activity getVideoActivity();

    //拍摄时间回调
    void onRecordProgress(int progress);

    //拍摄视频结果回调
    void onVideoResultPath(String path, VideoRecordSize recordSize);

    //拍摄视频最后一帧回调
    void onVideoLastFrame(Bitmap bitmap);

    //显示摄像头错误信息
    void showCameraErrorToast();

    //设置录制尺寸
    void setRecordSize(VideoRecordSize videoRecordSize);

    //设置继续按钮是否可点击
    void setNextEnable(boolean enable);
}
