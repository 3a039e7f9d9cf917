/*
 * Links a recording view to a RecorderController, which does the camera and clip work. The
 * constructor picks the preferred camera from the flag, and almost every call then delegates
 * directly. Only switchCamera adds logic: it refuses during recording and reports failure to the
 * view. onRecordTimeEnd reuses the same path as onNext, so reaching the time limit ends recording
 * the same way as moving on.
 */
package com.dortefen.video;

import android.hardware.Camera;

import com.dortefen.recorder.controller.RecorderController;

/**
 * 控制录制相关参数
 */
public class WBVideoPresenter implements IWBVideoPresenter {

    /**
     * The view is nullable as far as this class is concerned; it is checked before showing the
     * camera error.
     */
    private IWBVideoView mIWBVideoView;

    /**
     * Given this presenter and the view, so the controller can call back into both.
     */
    private RecorderController mRecordController;

    public WBVideoPresenter(IWBVideoView videoRecordView, boolean isBackCamera) {
        mIWBVideoView = videoRecordView;
        mRecordController = new RecorderController(this, mIWBVideoView);
        if (isBackCamera) {
            mRecordController.setFrontCameraPreferred(Camera.CameraInfo.CAMERA_FACING_FRONT);// 切换到前置
        } else {
            mRecordController.setFrontCameraPreferred(Camera.CameraInfo.CAMERA_FACING_BACK);// 切换到后置
        }
    }

	@Override
	public void switchCamera() {
		// Camera switching is ignored while a recording is in progress, so the clip being written
		// keeps one camera.
		if (!mRecordController.isRecording()) {
			// A false return from the controller means the switch failed; the user gets a toast
			// only if a view is attached.
			if (!mRecordController.switchCamera()) {
				if (mIWBVideoView != null)
					mIWBVideoView.showCameraErrorToast();
			}
		}
	}

    @Override
    public boolean isFrontCamera() {
        return mRecordController.isFrontCamera();
    }

    @Override
    public void onNext() {
        mRecordController.onRecordCancel();
    }

    @Override
    public void setLastClipPending() {
        mRecordController.setLastClipPending();
    }

    @Override
    public void setLastClipNormal() {
        mRecordController.setLastClipNormal();
    }

    @Override
    public void onDeleteRecorer() {
        // Removes the most recent clip through the controller's rollback.
        mRecordController.rollbackClip();
    }

    @Override
    public void onStartRecord() {
        mRecordController.toggleRecording();
    }

    @Override
    public void onEndRecord() {
        // Paired with onStartRecord: start toggles recording, and releasing the record button ends
        // it through the controller.
        mRecordController.onRecordButtonUp();

    }

    @Override
    public boolean isPassMinPoint() {
        return mRecordController.isPassMinPoint();
    }

    @Override
    public void openFlash(boolean isOpen) {
        mRecordController.setTorchEnabled(isOpen);

    }

    @Override
    public void setRecordSpeed(float speed) {
        mRecordController.setRecordSpeed(speed);

    }

    @Override
    public boolean hasClip() {
        return mRecordController.hasClip();
    }

    @Override
    public void onResume() {
        mRecordController.onResume();
    }

    @Override
    public void onPause() {
        mRecordController.onPause();
    }

    @Override
    public void onDestroy() {
        mRecordController.onDestroy();
    }

    @Override
    public void onRecordTimeEnd() {
        // Time-limit expiry reuses onNext, so both end in the controller's onRecordCancel.
        onNext();
    }

    @Override
    public boolean isRecording() {
        return mRecordController.isRecording();
    }

    @Override
    public void setRealBeautyEnable(boolean enable) {
        mRecordController.setRealBeautyEnable(enable);
    }

    @Override
    public void setAudioRecordingEnable(boolean enable) {
        mRecordController.setPreviewPaused(enable);
    }
}
