/*
 * Callbacks that a camera screen implements for the simple recorder. It supplies its Activity and
 * preview SurfaceView, either of which may be null. In return it receives record results, error
 * codes with messages, the record size, surface creation and destruction, photo results and focus
 * outcomes.
 */
package com.dortefen.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.VideoRecordSize;

public interface ISimpleView {

    /**
     * @return 可为空
     */
    Activity getActivity();

    /**
     * 相机展示SurfaceView
     * @return 可为空
     */
    SurfaceView getSurfaceView();

    /**
     * 录制结果回调
     */
    void onRecordResult(SimpleVideoInfo videoInfo);

    /**
     * 录制错误
     */
    void onRecordError(int code, String msg);

    /**
     * 设置录制尺寸
     */
    void setRecordSize(VideoRecordSize recordSize);

    void onSurfaceCreated();

    void onSurfaceDestroyed();

    /**
     * 点击拍照之后回调
     */
    void onTakePicture(String path, Bitmap bitmap, boolean success);

    void onFocusResult(boolean success);

}
