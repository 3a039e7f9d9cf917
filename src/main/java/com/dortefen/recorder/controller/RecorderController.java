/*
 * Drives segmented video recording: it wires a GLSurfaceView preview to a CameraRenderer, a
 * RecordController that tracks clip progress and a SessionRecorder that records the session, then
 * turns user actions into start, stop, cancel and rollback calls on the recorders. Recorder
 * callbacks are not acted on directly; each is packed into a Message with a numeric code and
 * posted to a Handler, so dialogs and view updates run on the thread that built the controller.
 * The lifecycle runs constructor, onResume, recording actions, onPause, then onDestroy, which
 * stops and releases what the constructor started.
 */
package com.dortefen.recorder.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.dortefen.recorder.AudioDurationSource;
import com.dortefen.recorder.CameraRenderer;
import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.Util;
import com.dortefen.recorder.ui.LoadingDialog;
import com.dortefen.recorder.util.AlertDialogFragment;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.R;

import java.io.File;
import java.util.ArrayList;

public class RecorderController extends CameraModule implements
        View.OnTouchListener, RecordCallback, ProgressListener {

    /**
     * Latest device rotation snapped to 0, 90, 180 or 270 by OrientationTracker; it is read
     * whenever a clip starts.
     */
    int orientation;

    /**
     * Recording mode code; setMode also pushes it to clipRecorder. onResume sets 3, mode 2 makes
     * canRecord and onPause stop the recording, and stopRecordingInternal turns 2 back into 1.
     */
    private int mode = 1;
    protected Activity activity;
    private Handler mHandler = new MessageHandler();
    private LoadingDialog loadingDialog;

    protected SessionRecorder sessionRecorder;
    protected AudioDurationSource clipRecorder;
    protected CameraRenderer glRenderer;
    private IWBVideoView videoView;
    protected int recordCount = 0;

    private IWBVideoPresenter videoPresenter;

    /**
     * Dispatches the codes posted by the notify methods and onThumbnail. A message whose obj lacks
     * the expected type, or whose code has no case, is dropped without any action.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (null == mHandler) {
                return;
            }

            if (null == msg) {
                return;
            }

            switch (msg.what) {
                case 7:
                    showLoading();
                    break;
                case 8:
                    if (null != msg.obj) {
                    }
                    break;
                case 9:
                    // Code 9 carries the one-element path list built by notifyClipPaths; only its
                    // first entry is used as the result file.
                    if ((null != msg.obj) && msg.obj instanceof ArrayList) {
                        ArrayList trimpaths = (ArrayList) msg.obj;
                        String trimfilePath = (String) trimpaths.get(0);
                        finishRecord(trimfilePath);
                    }
                    break;
                case 10:
                    if ((null != msg.obj) && msg.obj instanceof String) {
                        handleRecordError((String) msg.obj);
                    }
                    break;
                // Code 11 carries the clip path in obj, and the result code and duration in arg1
                // and arg2.
                case 11:
                    if (null != msg.obj && msg.obj instanceof String) {
                        onSegmentFinished((String) msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
                case 12:
                    onInitDone();
                    break;
                case 13:
                    if (null != msg.obj && msg.obj instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        onLastFrame(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Orientation of the first clip in the session, reported by getRecordSize; it stays 0 until a
     * clip starts.
     */
    private int lastOrientation;

    public RecorderController() {
        super(0);
    }

    /**
     * The order here matters. videoView must be set before getRecordSize runs. The EGL version
     * must be set before setRenderer, which must in turn come before setRenderMode. clipRecorder
     * must exist before SessionRecorder is given it.
     */
    public RecorderController(IWBVideoPresenter presenter, IWBVideoView view) {
        super(0);
        this.videoView = view;
        this.videoPresenter = presenter;
        surfaceView = this.videoView.getCameraPreview();
        surfaceView.setOnTouchListener(this);
        activity = this.videoView.getVideoActivity();

        glRenderer = new CameraRenderer(activity,
                (VideoRecorderSurfaceView) surfaceView);

        ((VideoRecorderSurfaceView) surfaceView).setEGLContextClientVersion(2);
        ((VideoRecorderSurfaceView) surfaceView).setRenderer(glRenderer);
        ((VideoRecorderSurfaceView) surfaceView)
                .setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        ((VideoRecorderSurfaceView) surfaceView).getHolder().addCallback(this);
        VideoRecordSize displaySize = getRecordSize();
        if (displaySize != null) {
            ((VideoRecorderSurfaceView) surfaceView)
                    .setRatio(displaySize.getRatio());
        }
        clipRecorder = new RecordController(activity, this.videoView.getProgressView());
        clipRecorder.setProgressListener(this);
        clipRecorder.start();
        ((RecordController) clipRecorder).setPresenterAndView(this.videoPresenter,
                this.videoView);
        // The session recorder shares cameraState and the clip recorder, and reports back through
        // this controller's RecordCallback methods.
        sessionRecorder = new SessionRecorder(activity, cameraState,
                clipRecorder, getRecordSize());
        sessionRecorder.setCallback(this);
        sessionRecorder.setVideoView(this.videoView);
        orientationEventListener = new OrientationTracker(this, activity);
        // Listening is switched on only when the device can report orientation; otherwise
        // orientation keeps its default of 0.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        } else {
            orientationEventListener.disable();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;

        if (null != clipRecorder) {
            clipRecorder.setMode(this.mode);
        }
    }

    public void setPreviewPaused(boolean previewPaused) {
        sessionRecorder.setAudioTaskEnabled(previewPaused);
    }
    /**
     * Builds a fresh size tagged with lastOrientation and lets the view fill in its dimensions.
     * Returns null when the view leaves width or height at -1, so callers must handle a missing
     * size.
     */
    @Override
    protected VideoRecordSize getRecordSize() {
        VideoRecordSize recordSize = new VideoRecordSize();
        recordSize.orientation = lastOrientation;
        videoView.setRecordSize(recordSize);
        boolean recordSizeValid = ((-1 != recordSize.width) && (-1 != recordSize.height));
        return (recordSizeValid ? recordSize : null);
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onCameraOpened() {
        Log.d("camtrace", "RecorderControllerModule onCameraDeviceOpen");
        // The renderer needs the opened Camera to attach its preview; requestRender forces a first
        // frame.
        glRenderer.setCamera(camera.getCamera());
        ((VideoRecorderSurfaceView) surfaceView).requestRender();
    }

    @Override
    protected void onCameraReleased() {
        Log.d("camtrace", "RecorderControllerModule onCameraDeviceClose");
        glRenderer.onCameraClosed();
    }

    public void resetRecordState() {
    }

    @Override
    protected void onDisplayChanged() {
        // Pushes the current preview size and rotation to the renderer whenever the display
        // changes.
        glRenderer.setPreviewInfo(cameraState.previewWidth, cameraState.previewHeight, cameraState.previewRotation);
    }

    /**
     * Recording stays locked while processing restarts and the default mode is set; onReady then
     * unlocks it and refreshes the Next button.
     */
    @Override
    public void onResume() {
        Log.d("camtrace", "RecorderControllerModule onResume");
        super.onResume();
        lockRecording();
        sessionRecorder.startProcessing();
        enterDefaultMode();
        resetRecordState();
        onReady();
    }

    protected void setNextButtonEnabled(boolean enable) {
        videoView.setNextEnable(enable);
    }


    protected void lockRecording() {
        recordingEnabled = false;
    }

    protected void unlockRecording() {
        // The Next button is set from whether the recorded length has passed the minimum, before
        // recording is enabled again.
        setNextButtonEnabled(clipRecorder.isPassMinPoint());
        recordingEnabled = true;
    }

    @Override
    public void onPause() {
        Log.d("camtrace", "RecorderControllerModule onPause");
        super.onPause();
        // A recording still running in mode 2 is stopped before audio capture is halted.
        if (getMode() == 2) {
            stopRecordingInternal();
        }
        sessionRecorder.stopAudioCapture();
    }

    /**
     * Stops the clip recorder, releases the session, closes any loading dialog and turns off
     * orientation events. Dialog errors are ignored so the rest of the cleanup still runs.
     */
    public void onDestroy() {
        clipRecorder.stop();
        sessionRecorder.release();
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            loadingDialog = null;
        }
        orientationEventListener.disable();
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // Each frame goes to the session recorder first, then to the base class.
        if (null != sessionRecorder) {
            sessionRecorder.onPreviewFrame(frame, camera);
        }
        super.onPreviewFrame(frame, camera);
    }

    public boolean isPassMinPoint() {
        return clipRecorder.isPassMinPoint();
    }

    /**
     * Ignored while recording is locked. When progress is already full, it enables Next and tells
     * the presenter that time is up instead of starting a new clip.
     */
    public void toggleRecording() {
        if (recordingEnabled) {
            // canRecord may itself stop a mode-2 recording and switch to mode 1, then return
            // false, so execution continues past this check.
            if (canRecord()) {
                return;
            }

            if (clipRecorder.isProgressFull()) {
                setNextButtonEnabled(true);
                videoPresenter.onRecordTimeEnd();
            } else {
                startRecordingClip();

            }
        }
    }

    protected void startRecordingClip() {
        // Only the first clip of a session fixes lastOrientation. Later clips record with the
        // current orientation, but the reported result size keeps the first one.
        if (!videoPresenter.hasClip()) {
            lastOrientation = orientation;
        }
        sessionRecorder.startRecordingWithOrientation(orientation);
        clipRecorder.startRecording();
        notifyRecordStarted();
    }

    public void onRecordButtonUp() {
        if (recordingEnabled) {
            if (canRecord()) {
                return;
            }

            stopRecordingInternal();
        }
    }

    private void stopRecordingInternal() {
        // The session stops before the clip recorder finishes, then code 2 is posted; mode 2 falls
        // back to 1.
        sessionRecorder.stopRecording();
        clipRecorder.finishRecording();

        notifyRecordStopped();
        if (getMode() == 2) {
            setMode(1);
        }
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(msg);
    }

    @Override
    public void onFinishing() {
        notifyTimeout();
    }

    @Override
    public void onProgress(int duration) {
        notifyRecordResultCode(duration);
    }

    /**
     * The path is posted as code 9 ahead of code 12, so the handler delivers the result before
     * onInitDone runs.
     */
    @Override
    public void onFinished(String sessionClip) {
        notifyClipPaths(sessionClip);
        notifyClipDone();
    }

    @Override
    public void onClipsChanged() {
        notifyFailed();
    }

    @Override
    public void onNothingToRollback() {
        notifyClipStarted();
    }

    @Override
    public void onThumbnail(Bitmap bitmap) {
        // The bitmap travels as code 13 so that onLastFrame reaches the view on the handler's
        // thread.
        Message msg = new Message();
        msg.what = 13;
        msg.obj = bitmap;
        mHandler.sendMessage(msg);
    }

    public void onReady() {
        unlockRecording();
    }

    @Override
    public void onClipRollbackDone() {
        notifyClipDone();
    }

    // returns true when recording is blocked
    private boolean canRecord() {
        // Because isLocked returns false, this always returns false; in mode 2 it first stops the
        // recording as a side effect.
        if (isLocked()) {
            return true;
        }

        if (getMode() == 2) {
            stopRecordingInternal();
        }
        return false;
    }

    public void onRecordCancel() {
        // Cancels only when not blocked, when recordCount is at least 2 in mode 4, and when the
        // minimum length has been passed. It then disables Next and stops the session.
        if (!canRecord()) {
            if ((getMode() == 4) && (recordCount < 2)) {
                return;
            }

            if (!clipRecorder.isPassMinPoint()) {
                return;
            }

            setNextButtonEnabled(false);
            sessionRecorder.stop();
        }
    }

    public void setRealBeautyEnable(boolean enable) {
        glRenderer.setBeautyEnabled(enable);
    }

    public void setFrameRecording(boolean enable) {
        glRenderer.setFrameRecording(enable);
    }

    private OrientationEventListener orientationEventListener;

    private long lastSwitchTime = 0;

    public boolean switchCamera2() {
        long current = System.currentTimeMillis();

        // Calls less than 1000 ms apart are rejected. For example, a call 600 ms after the last
        // accepted one returns false, while one at 1200 ms goes ahead. The timestamp is stored
        // before the lock check.
        if (current - lastSwitchTime < 1000) {
            return false;
        }

        lastSwitchTime = current;
        if (!canRecord()) {
            return switchCamera();
        }

        return false;
    }

    private void enterDefaultMode() {
        // Sets mode 3 unless locked; since isLocked returns false, every resume sets mode 3.
        if (!isLocked()) {
            setMode(3);
        }
    }

    private boolean isLocked() {
        return false;
    }

    public void setLastClipNormal() {
        clipRecorder.setLastClipNormal();
    }

    public void setLastClipPending() {
        clipRecorder.setLastClipPending();
    }

    public void rollbackClip() {
        // Both recorders roll back. The follow-up check can only disable Next, never enable it.
        clipRecorder.rollback();
        sessionRecorder.rollback();
        updateNextButton();
    }

    protected void updateNextButton() {
        // Disables Next when no clip is left or the remaining length is under the minimum;
        // otherwise leaves it unchanged.
        if (!sessionRecorder.hasClip()) {
            setNextButtonEnabled(false);
        } else if (!clipRecorder.isPassMinPoint()) {
            setNextButtonEnabled(false);
        }
    }

    private void showLoading() {
        try {
            // The dialog is created once, made non-cancelable and reused. Failures while showing
            // it are swallowed so message handling carries on.
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(activity, R.style.wbvs_loading_dialog);
                loadingDialog.setCancelable(false);
            }

            loadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void finishRecord(String resultFile) {
        // The result is delivered before the loading dialog is closed; deliverResult drops any
        // path whose file does not exist.
        deliverResult(resultFile);
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void onLastFrame(Bitmap bitmap) {
        videoView.onVideoLastFrame(bitmap);
    }

    public void deliverResult(String resultFile) {
        if (!fileExists(resultFile)) {
            return;
        }

        videoView.onVideoResultPath(resultFile, getRecordSize());
    }

    public void handleRecordError(String message) {
        if (null != loadingDialog) {
            try {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            } catch (Exception e) {

            }
            loadingDialog = null;
        }

        // An audio-initialization failure gets the retry dialog at most twice over this
        // controller's life, because initRetryCount is never reset: the first failure takes the
        // count from 0 to 1, the second from 1 to 2, and the third fails the check. Any other
        // error, or that third failure, calls Util.showErrorAndFinish with a permission message.
        if (message.contains("初始化音频失败") && (initRetryCount < 2) && isRetryAllowed()) {
            initRetryCount++;
            showRetryDialog(activity, message);
        } else {
            Util.showErrorAndFinish(activity, "无法录音，请在系统设置里修改权限");
        }
    }

    private boolean isRetryAllowed() {
        boolean result = true;
        if (Build.MODEL.equals("Coolpad 8675")) {
        }
        return result;
    }

    private int initRetryCount;

    public void showRetryDialog(Activity activity, String info) {
        // The activity is checked again after the theme lookup. A non-FragmentActivity makes the
        // cast throw, and the catch then leaves no dialog shown. The retry button restarts session
        // processing through RetryClickListener.
        if ((null == activity) || activity.isFinishing()) {
            return;
        }

        RetryClickListener listener = new RetryClickListener(this);

        try {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.alertDialogIcon,
                    value, true);
            if ((null == activity) || activity.isFinishing()) {
                return;
            }

            (new AlertDialogFragment.Builder((FragmentActivity) activity)).setCancelable(false)
                    .setMessage(info)
                    .setNeutralButton("重试", listener)
                    .setIcon(value.resourceId).show();
        } catch (Exception ignored) {
        }
    }

    private void onSegmentFinished(String clip, int result, int duration) {
        // Audio is flagged off and the clip is added to the session. A clip shorter than 8000 ms
        // whose result is not 8000, for example duration 5000 with result 0, goes to
        // addSpecialClip. Otherwise, for example duration 9000, it is passed to startClip and the
        // session is stopped.
        if (clip != null) {
            disableAudio();
            sessionRecorder.addClip(clip);
            if ((duration < 8000) && (result != 8000)) {
                clipRecorder.addSpecialClip(duration);
            } else {
                clipRecorder.startClip(duration);
                sessionRecorder.stop();
            }
        }
    }

    private void onInitDone() {
        enableAudio();
    }

    /**
     * Cleared when a segment finishes, and set again when code 12 from notifyClipDone is handled.
     */
    private boolean previewReady = true;

    private void enableAudio() {
        previewReady = true;
    }

    private void disableAudio() {
        previewReady = false;
    }

    /**
     * A null path makes the File constructor throw; the catch turns that into false.
     */
    public boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception ignored) {
        }

        return false;
    }


    /**
     * Cleared by lockRecording and set by unlockRecording; toggleRecording and onRecordButtonUp do
     * nothing while it is false.
     */
    private boolean recordingEnabled = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void notifyRecordStarted() {
        mHandler.sendEmptyMessage(1);
    }

    public void notifyRecordStopped() {
        mHandler.sendEmptyMessage(2);
    }

    public void notifyTimeout() {
        mHandler.sendEmptyMessage(7);
    }

    public void notifyFailed() {
        mHandler.sendEmptyMessage(3);
    }

    public void notifyClipStarted() {
        mHandler.sendEmptyMessage(4);
    }

    /**
     * The duration is boxed to an Integer in obj under code 8.
     */
    public void notifyRecordResultCode(int duration) {
        Message msg = new Message();
        msg.what = 8;
        msg.obj = duration;
        mHandler.sendMessage(msg);
    }

    public void notifyClipPaths(String videoPath) {
        Message msg = new Message();
        msg.what = 9;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(videoPath);
        msg.obj = paths;
        mHandler.sendMessage(msg);
    }

    public void notifyError(String msg) {
        Message message = new Message();
        message.what = 10;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    public void notifyClipDone() {
        mHandler.sendEmptyMessage(12);
    }

    @Override
    public boolean isRecording() {
        return sessionRecorder.isRecording();
    }

    public boolean hasClip() {
        return sessionRecorder.hasClip();
    }

    public void setRecordSpeed(float speed) {
        // The same speed is set on both recorders.
        sessionRecorder.setRecordSpeed(speed);
        clipRecorder.setSpeed(speed);
    }

    @Override
    protected Activity getActivity() {
        return activity;
    }
}
