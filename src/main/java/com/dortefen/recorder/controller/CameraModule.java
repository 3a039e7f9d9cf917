/*
 * Drives one camera's lifecycle for a recorder screen: startCamera opens the device on a
 * CameraOpenThread, which waits on cameraReady until the surface exists, applies parameters and
 * starts the preview, then reports success or failure as messages to CameraHandler. Those messages
 * run on the looper of the thread that built the module, while the open thread and main thread
 * share camera, previewParams and cameraId. releaseCamera must cancel and join that thread before
 * stopping and closing the camera. switchCamera instead reopens synchronously on the caller's
 * thread. Subclasses supply the activity and recording state and get surface, open, release and
 * display-change hooks.
 */
package com.dortefen.recorder.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.dortefen.recorder.CameraConfigs;
import com.dortefen.recorder.CameraDisabledException;
import com.dortefen.recorder.CameraErrorCallback;
import com.dortefen.recorder.CameraHardwareException;
import com.dortefen.recorder.CameraManager;
import com.dortefen.recorder.CameraState;
import com.dortefen.recorder.FocusResultListener;
import com.dortefen.recorder.Util;
import com.dortefen.recorder.camera.CameraDevice;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.recorder.util.ScreenUtil;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CameraModule implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "ControllerCameraModule";
    protected volatile SurfaceHolder surfaceHolder = null;
    protected SurfaceView surfaceView;
    protected CameraState cameraState = new CameraState();
    public final int cameraType;
    protected Activity activity;
    /**
     * 状态更新消息
     **/
    private final int HANDLE_UPDATE_CROP = 1;
    /**
     * Message codes for mHandler; releaseCamera removes every one of these except
     * HANDLE_UPDATE_CONTINUOUS_FOCUS, so none of the others can run against a closed camera after
     * a pause.
     */
    private final int HANDLE_UPDATE_VIEW_SIZE = 2;
    private final int HANDLE_UPDATE_CONTINUOUS_FOCUS = 3;
    private final int HANDLE_ORIENTATION_CHANGE = 4;
    private final int HANDLE_SWITCH_CAMERA = 5;
    private final int HANDLE_CAMERA_CONFIG_CHANGE = 6;
    private final int HANDLE_CAMERA_INIT_SIZE = 7;
    private final int HANDLE_CAMERA_READY = 8;
    private final int HANDLE_CAMERA_ERROR = 9;
    private final int HANDLE_CAMERA_DISABLED = 10;
    private int baseOrientation;
    /**
     * Non-null while a background open is in flight; cleared by cancelOpenThread or by the handler
     * on ready, error or disabled.
     */
    CameraOpenThread openThread;
    private Camera.Parameters cameraParams;
    private boolean meteringAreaSupported;
    private boolean autoExposureLockSupported;
    private boolean autoWhiteBalanceLockSupported;
    private boolean continuousFocusSupported;
    /**
     * 是否处于暂停状态
     **/
    private boolean mPaused;
    /**
     * 打开失败 / 相机被禁用
     **/
    private boolean openFailed, cameraDisabled;
    /**
     * Written by both the open thread and the main thread; null while closed.
     */
    protected CameraDevice camera;
    /**
     * Working copy of parameters that every change is made on before applyParameters pushes it to
     * the camera.
     */
    private Camera.Parameters previewParams;
    /**
     * Preview States
     **/
    private static final int PREVIEW_STATE_STOPPED = 0;
    private static final int PREVIEW_STATE_SHOWN = 1;
    private static final int PREVIEW_STATE_STARTING = 2;
    /**
     * Only STOPPED and SHOWN are ever stored; stopPreview touches the camera only when this is not
     * STOPPED.
     */
    private int previewState = 0;
    /**
     * Bit flags for applyParameters; -1 has every bit set, so it selects both frame rate and
     * preview size.
     */
    private static final int PARAM_ALL = -1;
    private static final int PARAM_FRAME_RATE = 1;
    private static final int PARAM_PREVIEW_SIZE = 2;
    /**
     * 对焦区域是否支持
     **/
    private boolean focusAreaSupported;
    private int displayRotation;
    private int displayOrientation;
    /**
     * Handler() binds to the looper of the constructing thread, so all message handling, including
     * the error dialogs, runs there.
     */
    private final Handler mHandler = new CameraHandler();
    /**
     * Surface State
     */
    ConditionVariable cameraReady = new ConditionVariable();
    /**
     * -1 means no camera chosen yet; the choice survives releaseCamera, so a resume reopens the
     * same camera.
     */
    private int cameraId = -1;
    protected boolean frontCameraPreferred = false;
    private final CameraErrorCallback errorCallback = new CameraErrorCallback();
    private boolean previewRunning = false;
    private boolean surfaceReady = false;
    private int zoomValue = 0;
    private boolean flashEnabled = false;
    private int previewFrameCount = 0;
    protected long lastEventTime = 0;
    protected long lastFrameTime = 0;

    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    public CameraModule(int type) {
        this.cameraType = type;
        // getActivity is called from this constructor, so a subclass override runs before that
        // subclass's own field initializers.
        activity = getActivity();
    }

    public CameraModule() {
        this(0);
    }

    public void setFrontCameraPreferred(int front) {
        // Only the value 1 selects the front camera; any other value clears the preference.
        this.frontCameraPreferred = (front == 1) ? true : false;
    }

    public boolean isFrontCamera() {
        return cameraState.frontCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Opening cameraReady releases CameraOpenThread, which blocks on it before applying
        // parameters. Only a cancelled open with no surface closes it again.
        cameraReady.open();
        onSurfaceReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.v(TAG, "surfaceChanged:" + holder + " width=" + width + ". height=" + height);
        onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.v(TAG, "surfaceDestroyed: " + holder);
        // The preview must stop before surfaceReady is cleared, since the surface is about to go
        // away.
        stopPreview();
        surfaceReady = false;
        onSurfaceDestroyed();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    protected void onSurfaceReady() {
    }

    protected void onSurfaceChanged() {
    }

    protected void onSurfaceDestroyed() {
    }

    /**
     * 接收可录制区域的大小
     */
    protected VideoRecordSize getRecordSize() {
        return null;
    }

    public void onResume() {
        startCamera();
    }

    public void startCamera() {
        mPaused = false;
        // Both flags are set only by the handler after a failed open, and nothing in this class
        // clears them, so once set every later start returns here.
        if (openFailed || cameraDisabled) {
            return;
        }

        if (cameraId < 0) {
            // Falls back to the back camera when no front camera exists (negative id) and drops
            // the preference so later code treats this as the back camera.
            if (frontCameraPreferred) {
                cameraId = CameraManager.getInstance().getFrontCameraId();
                if (cameraId < 0) {
                    cameraId = CameraManager.getInstance().getBackCameraId();
                    frontCameraPreferred = false;
                }
            } else {
                cameraId = CameraManager.getInstance().getBackCameraId();
            }
        }

        cameraState.cameraId = cameraId;
        cameraState.frontCamera = (cameraId == CameraManager.getInstance().getFrontCameraId()) ? true : false;
        openThread = new CameraOpenThread();
        openThread.start();
        onCameraStarting();
        // Re-applies the torch only if it was on; setTorchEnabled works on whatever previewParams
        // currently holds, which at this point is from the previous open or null on a first start.
        applyFlashMode();
    }

    public void onPause() {
        releaseCamera();
    }

    public void releaseCamera() {
        mPaused = true;

        // The open thread is stopped and joined first so it cannot touch camera or previewParams
        // while they are being closed.
        cancelOpenThread();
        if (camera != null && previewState != PREVIEW_STATE_STOPPED) {
            camera.cancelAutoFocus();
        }

        stopPreview();
        closeCamera();
        releaseOtherResources();

        mHandler.removeMessages(HANDLE_UPDATE_CROP);
        mHandler.removeMessages(HANDLE_UPDATE_VIEW_SIZE);
        mHandler.removeMessages(HANDLE_ORIENTATION_CHANGE);
        mHandler.removeMessages(HANDLE_SWITCH_CAMERA);
        mHandler.removeMessages(HANDLE_CAMERA_CONFIG_CHANGE);
        mHandler.removeMessages(HANDLE_CAMERA_INIT_SIZE);
        mHandler.removeMessages(HANDLE_CAMERA_READY);
        mHandler.removeMessages(HANDLE_CAMERA_ERROR);
        mHandler.removeMessages(HANDLE_CAMERA_DISABLED);
    }

    private void releaseOtherResources() {
    }

    private void onCameraStarting() {
    }

    private class CameraOpenThread extends Thread {
        /**
         * Volatile because cancel sets it from the main thread while run reads it on this thread.
         */
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
            // The interrupt plus opening cameraReady wake the thread if it is blocked in
            // cameraReady.block, so join in cancelOpenThread cannot wait forever for a surface.
            interrupt();
            cameraReady.open();
        }

        @Override
        public void run() {
            try {
                // Cancellation is checked between each slow step, so a cancelled open stops at the
                // next checkpoint but a step already running finishes first.
                if (cancelled) {
                    return;
                }
                camera = Util.openCamera(getActivity(), cameraId);
                if (cancelled) {
                    return;
                }
                onCameraOpened();
                if (cancelled) {
                    return;
                }

                previewParams = camera.getParameters();
                // Waits here until surfaceCreated or cancel opens the gate; parameters are not
                // applied before a surface exists.
                cameraReady.block();
                updateCameraFeatures();

                if (cancelled) {
                    return;
                }
                updateDisplayRotation();

                applyParameters(PARAM_ALL);
                // Every exception below is turned into a handler message, so the failure is
                // handled on the handler's thread rather than on this one.
                mHandler.sendEmptyMessage(HANDLE_CAMERA_INIT_SIZE);
                if (cancelled) {
                    return;
                }

                startPreview();
                mHandler.sendEmptyMessage(HANDLE_CAMERA_READY);
                mHandler.sendEmptyMessage(HANDLE_ORIENTATION_CHANGE);
            } catch (CameraHardwareException e) {
                LogUtils.i(TAG, "CameraHardwareException:" + e);
                mHandler.sendEmptyMessage(HANDLE_CAMERA_ERROR);
            } catch (CameraDisabledException e) {
                LogUtils.i(TAG, "CameraDisabledException:" + e);
                mHandler.sendEmptyMessage(HANDLE_CAMERA_DISABLED);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                mHandler.sendEmptyMessage(HANDLE_CAMERA_ERROR);
            }

        }
    }

    protected void onCameraOpened() {

    }

    protected void onCameraReleased() {

    }

    private void cancelOpenThread() {
        try {
            if (openThread != null) {
                openThread.cancel();
                // join waits until run has returned, so no further camera calls come from that
                // thread.
                openThread.join();
                openThread = null;
                if (!surfaceReady) {
                    // Re-arms the gate that cancel opened, so the next open thread blocks again
                    // until a surface is created.
                    cameraReady.close();
                }
                // Marked SHOWN so that the stopPreview which follows in releaseCamera really stops
                // any preview the thread may already have started.
                setPreviewState(PREVIEW_STATE_SHOWN);
            }
        } catch (InterruptedException ex) {
            // ignore
        }
    }

    private void updateCameraFeatures() {
        Camera.Parameters p = camera.getParameters();
        cameraParams = p;
        if (cameraParams != null) {
            focusAreaSupported = Util.isFocusAreaSupported(p);
            meteringAreaSupported = Util.isMeteringAreaSupported(p);
            autoExposureLockSupported = Util.isAutoExposureLockSupported(p);
            autoWhiteBalanceLockSupported = Util.isAutoWhiteBalanceLockSupported(p);
            if (p.getSupportedFocusModes() != null) {
                // Continuous focus counts as supported only when FOCUS_MODE_CONTINUOUS_PICTURE is
                // listed.
                continuousFocusSupported = p.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
    }

    public boolean switchCamera() {
        boolean res = false;
        if (mPaused) {
            return res;
        }
        // Toggles: from the back camera to the front one, from anything else to the back one; -1
        // means the target camera does not exist and nothing changes.
        int nextCameraId = (cameraId == CameraManager.getInstance().getBackCameraId()) ?
                CameraManager.getInstance().getFrontCameraId() : CameraManager.getInstance().getBackCameraId();

        if (nextCameraId != -1) {
            cameraId = nextCameraId;
            // cameraId and cameraState point at the new camera before the open, so on a failed
            // open they already name the camera that could not be opened.
            cameraState.frontCamera = (cameraId == CameraManager.getInstance().getFrontCameraId()) ? true : false;
            cameraState.cameraId = cameraId;
            LogUtils.v(TAG, "Start to switch camera. id=" + cameraId);
            closeCamera();
            try {
                camera = Util.openCamera(getActivity(), cameraId);
                onCameraOpened();
                previewParams = camera.getParameters();
            } catch (CameraHardwareException e) {
                mHandler.sendEmptyMessage(HANDLE_CAMERA_ERROR);
                return res;
            } catch (CameraDisabledException e) {
                mHandler.sendEmptyMessage(HANDLE_CAMERA_DISABLED);
                return res;
            } catch (Exception ex) {
                mHandler.sendEmptyMessage(HANDLE_CAMERA_ERROR);
                return res;
            }
            updateCameraFeatures();
            // Restarts the preview with all parameters reapplied for the new camera, then marks it
            // SHOWN.
            resumePreview();
            if (Build.VERSION.SDK_INT >= 14) {
                // The handler takes no action on this message.
                mHandler.sendEmptyMessage(HANDLE_CAMERA_CONFIG_CHANGE);
            }
            res = true;
        }
        return res;
    }

    public void applyFlashMode() {
        if (flashEnabled) {
            setTorchEnabled(flashEnabled);
        }
    }

    public boolean setTorchEnabled(boolean enabled) {
        // Cleared up front, so any failed attempt leaves the torch recorded as off.
        flashEnabled = false;
        boolean effected = false;
        Camera.Parameters p = previewParams;
        if (p != null) {
            List<String> modes = p.getSupportedFlashModes();
            // Returns false without change when there are no parameters yet, the camera reports no
            // flash modes, or the wanted mode is not among them; for example enabled true with
            // only "off" supported returns false.
            if ((modes == null) || (modes.size() == 0)) {
                return effected;
            }
            if (enabled && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else if (!enabled && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                return effected;
            }

            // only push the changed flash mode, no frame rate or preview size update
            applyParameters(0);
            effected = true;
            this.flashEnabled = enabled;
        }
        return effected;
    }

    public void triggerAutoFocus() {
        // Autofocus is triggered only when the configured focus mode is exactly "auto"; the
        // callback cancels autofocus once it completes.
        if (!StringUtils.isBlank(CameraConfigs.focusMode) && CameraConfigs.focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (camera != null) {
                camera.autoFocus(new CancelFocusCallback(this));
            }
        }
    }

    public void focusOnPoint(Context context, float x, float y, FocusResultListener callback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The focus rectangle is 300 by 300 units in camera coordinates, since the factor passed
        // is 1.
        Rect touchRect = calculateFocusRect(x, y, 1f, context);
        camera.cancelAutoFocus();
        // With no focus-area support the listener is told success at once; if setting parameters
        // or starting autofocus throws, the error is only logged and the listener is not called.
        if (params != null && params.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(touchRect, 800));
            params.setFocusAreas(focusAreas);
            // Saved so RestoreFocusCallback can switch back to this mode after the temporary
            // "auto" focus succeeds.
            String savedFocusMode = params.getFocusMode();
            try {
                params.setFocusMode("auto");
                camera.setParameters(params);
                camera.autoFocus(new RestoreFocusCallback(this, savedFocusMode, callback));
            } catch (Exception e) {
                Log.e(TAG, "autoFocus failer");
            }
        } else {
            Log.i(TAG, "focus areas not supported");
            callback.onFocusResult(true);
        }

    }

    private static Rect calculateFocusRect(float x, float y, float focusAreaFactor, Context context) {
        int areaSize = Float.valueOf(300 * focusAreaFactor).intValue();
        // x is scaled against screen height and y against screen width into the -1000..1000 range;
        // with height 1920, x=960 gives centerX 0 and the rect spans -150..150.
        int centerX = (int) (x / ScreenUtil.getHeight(context) * 2000 - 1000);
        int centerY = (int) (y / ScreenUtil.getWidth(context) * 2000 - 1000);
        // Clamping keeps the whole square inside -1000..1000: x=0 gives centerX -1000, left clamps
        // from -1150 to -1000, so the rect spans -1000..-700.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private static int clamp(int x, int min, int max) {
        // max is tested before min, so if min exceeds max the result is max.
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    /**
     * CameraHandler 界面相关操作控制
     **/
    private class CameraHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ORIENTATION_CHANGE:
                    // Recomputes orientation only when the display rotation really changed since
                    // the last update.
                    if (Util.getDisplayRotation(getActivity()) != displayRotation) {
                        updateDisplayRotation();
                    }
                    break;
                case HANDLE_SWITCH_CAMERA:
                    switchCamera();
                    break;
                case HANDLE_CAMERA_CONFIG_CHANGE:
                    break;
                case HANDLE_UPDATE_CROP:
                    resumePreview();
                    break;
                case HANDLE_UPDATE_VIEW_SIZE:
                    break;
                case HANDLE_CAMERA_READY:
                    // The open thread has finished successfully, so the reference is dropped and
                    // the preview is marked SHOWN; without SHOWN a later stopPreview would skip
                    // stopping the camera.
                    openThread = null;
                    setPreviewState(PREVIEW_STATE_SHOWN);
                    // Below Honeycomb the preview holder is set once more through the legacy call
                    // once the camera is ready.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && camera != null
                            && surfaceHolder != null) {
                        camera.setPreviewHolderLegacy(surfaceHolder);
                    }
                    updateSurfaceSize(getActivity());
                    break;
                case HANDLE_CAMERA_ERROR:
                    openThread = null;
                    // Setting openFailed makes every later startCamera return early.
                    openFailed = true;
                    Util.showErrorAndFinish(getActivity(), R.string.wbvs_cannot_connect_camera);
                    LogUtils.e(TAG, "Open Camera failed9");
                    break;
                case HANDLE_CAMERA_DISABLED:
                    openThread = null;
                    cameraDisabled = true;
                    LogUtils.e(TAG, "Camera Disabled9");
                    Util.showErrorAndFinish(getActivity(), R.string.wbvs_camera_disabled);
                    break;
                case HANDLE_UPDATE_CONTINUOUS_FOCUS:
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case HANDLE_CAMERA_INIT_SIZE:
                    break;
                default:
                    break;

            }
        }
    }

    private void resumePreview() {
        // startPreview itself never changes previewState, so this method marks it SHOWN for later
        // stopPreview calls.
        startPreview();
        setPreviewState(PREVIEW_STATE_SHOWN);
    }

    private void startPreview() {
        LogUtils.d(TAG, "startPreview");
        if (camera == null) {
            return;
        }

        camera.setErrorCallback(errorCallback);
        // If a preview is already running, stop it first.
        if (previewState != PREVIEW_STATE_STOPPED) {
            stopPreview();
        }
        // Rotation and the full parameter set are reapplied on every start, so a camera switch or
        // rotation gets fresh orientation, frame rate and size.
        updateDisplayRotation();
        applyParameters(PARAM_ALL);
        camera.setDisplayOrientation(displayOrientation);
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        }

        // Only camera type 0 receives frames through the buffered preview callback.
        if (this.cameraType == 0) {
            camera.setPreviewCallbackWithBuffer(this);
            if (previewParams == null) {
                return;
            }

            Camera.Size s = previewParams.getPreviewSize();
            try {
                // One buffer of width*height*3/2 bytes, the size of a 12-bit-per-pixel 4:2:0
                // frame; 1280x720 gives 1382400 bytes. If params are missing or allocation fails,
                // the method returns before startPreview and previewRunning stays false.
                camera.addCallbackBuffer(new byte[s.width * s.height * 3 / 2]);
            } catch (Exception | OutOfMemoryError e) {
                return;
            }
        }
        camera.startPreview();

        // Autofocus is kicked off only for the back camera.
        if (cameraId == CameraManager.getInstance().getBackCameraId()) {
            triggerAutoFocus();
        }

        previewRunning = true;
    }

    private void stopPreview() {
        if (camera != null && previewState != PREVIEW_STATE_STOPPED) {
            LogUtils.v(TAG, "stopPreview");
            camera.stopPreview();
            // Detaching the display lets the surface be released after the preview stops.
            camera.setPreviewDisplay(null);
        }
        // State and flag are reset even when no camera is open, so callers can call this at any
        // time.
        setPreviewState(PREVIEW_STATE_STOPPED);
        previewRunning = false;
    }

    private void closeCamera() {
        if (camera != null) {
            // All callbacks are detached before the device is released, so none can arrive for a
            // camera this module no longer holds.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallback(null);
            camera.setZoomChangeListener(null);
            camera.setErrorCallback(null);
            CameraManager.getInstance().release();
            camera = null;
            setPreviewState(PREVIEW_STATE_STOPPED);
            onCameraReleased();
        }
    }

    private void updateDisplayRotation() {
        displayRotation = Util.getDisplayRotation(getActivity());
        displayOrientation = Util.getDisplayOrientation(displayRotation,
                cameraId);
        // baseOrientation is the camera orientation for rotation 0, used to pick a preview size
        // for camera type 0 independent of the current rotation.
        baseOrientation = Util.getDisplayOrientation(0, cameraId);
        // For a camera other than the back one the value is turned 180 degrees: a display
        // orientation of 270 is stored as 90.
        cameraState.displayRotation = (cameraId == CameraManager.getInstance().getBackCameraId()) ? displayOrientation : (displayOrientation + 180) % 360;
        onDisplayChanged();
    }

    protected void onDisplayChanged() {
    }

    private void applyParameters(int param) {
        // A param of 0 skips both steps and only pushes previewParams as it stands; PARAM_ALL runs
        // both.
        if ((param & PARAM_FRAME_RATE) != 0) {
            applyFrameRateSettings();
        }
        if ((param & PARAM_PREVIEW_SIZE) != 0) {
            applyPreviewSize();
        }
        if (camera != null) {
            camera.setParameters(previewParams);
        }

    }

    private void applyFrameRateSettings() {
        if (previewParams != null) {
            List<Integer> l = previewParams.getSupportedPreviewFrameRates();
            if (l != null) {
                // Picks the highest frame rate the camera lists.
                Integer max = Collections.max(l);
                previewParams.setPreviewFrameRate(max);
            }

            previewParams.set("recording-hint", "false");
            if ("true".equals(previewParams.get("video-stabilization-supported"))) {
                previewParams.set("video-stabilization", "false");
            }
        }

    }

    private void applyPreviewSize() {
        if (previewParams != null) {
            List<int[]> supportedFps = null;
            try {
                // A failure here leaves supportedFps null, which is passed on to
                // Util.getOptimalPreviewFps.
                supportedFps = previewParams.getSupportedPreviewFpsRange();
            } catch (Exception e) {

            }

            int[] fpsRange = Util.getOptimalPreviewFps(supportedFps);
            if (fpsRange != null) {
                previewParams.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }

            List<Camera.Size> localPreviewSizes = previewParams.getSupportedPreviewSizes();
            String ss = "";
            for (Camera.Size sz : localPreviewSizes) {
                ss += "(" + sz.width + "," + sz.height + ") ";
            }

            Camera.Size optimalSize = null;
            Log.d("ailey-l", "preview support sizes:" + ss);
            // Type 0 picks a size from the record area and base orientation, type 1 from the
            // camera's preferred video size; any other type leaves optimalSize null.
            if (cameraType == 0) {
                optimalSize = Util.getOptimalPreviewSizeMars(getActivity(), baseOrientation,
                        localPreviewSizes, getRecordSize());
            } else if (cameraType == 1) {
                optimalSize = Util.getOptimalPreviewSizeMercury(getActivity(), localPreviewSizes, previewParams.getPreferredPreviewSizeForVideo(), cameraId);
            }

            Camera.Size original = previewParams.getPreviewSize();
            // The preview size is changed only when it differs from the current one.
            if (optimalSize != null && !original.equals(optimalSize)) {
                LogUtils.d("ailey-l", "Preference optimalSize.width=" + optimalSize.width + " optimalSize.height=" + optimalSize.height);
                previewParams.setPreviewSize(optimalSize.width, optimalSize.height);
            }
            try {
                // When optimalSize is null this line throws inside the try, so the size fields,
                // onDisplayChanged and all three CameraConfigs calls are skipped and the exception
                // is only logged.
                cameraState.previewWidth = optimalSize.width;
                cameraState.previewHeight = optimalSize.height;
                onDisplayChanged();
                CameraConfigs.applyBaseSettings(previewParams);
                CameraConfigs.applyExtraSettings(previewParams);
                CameraConfigs.applyFlaggedSettings(previewParams, true);
            } catch (Exception e) {
                LogUtils.e(TAG, "" + e);
            }
            camera.setParameters(previewParams);
            // Re-reading gives previewParams the values the driver actually accepted, which later
            // size and flash logic depend on.
            previewParams = camera.getParameters();
        }
    }

    private void setPreviewState(int state) {
        previewState = state;
        switch (state) {
            case PREVIEW_STATE_STARTING:
                break;
            case PREVIEW_STATE_STOPPED:
                break;
            case PREVIEW_STATE_SHOWN:
                break;
        }
    }

    public boolean isPreviewReady() {
        // Ready only when startPreview reached the end and the surface still exists.
        return previewRunning && surfaceReady;
    }

    public void updateSurfaceSize(Context context) {
        // Does nothing until parameters with a preview size exist; it needs surfaceView to have
        // been assigned.
        if ((previewParams == null) || (previewParams.getPreviewSize() == null)) {
            return;
        }
        cameraState.viewWidth = surfaceView.getWidth();
        cameraState.viewHeight = surfaceView.getHeight();
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera cam) {
        if (camera != null) {
            // The buffer goes straight back to the camera, since startPreview queues only one
            // buffer and no further frames can be delivered without it.
            camera.addCallbackBuffer(frame);
        }

        if (isRecording()) {
            previewFrameCount++;
        }
    }

    protected abstract Activity getActivity();

    protected abstract boolean isRecording();
}
