/*
 * Shows a live camera preview on a SurfaceView and records a clip of at most seven seconds to an
 * MP4 in the external cache, then hands the file to a RecordCallback. The camera is opened in
 * onResume and released in onPause, onDestroyView, onDetach and surfaceDestroyed. Preview starts
 * once both the camera and the surface holder exist, from whichever of openCamera or
 * surfaceChanged comes second. The start button toggles between startRecording and stopRecording,
 * and a take also stops by itself at the time limit.
 */
package com.dortefen.certify.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.certify.util.MiscUtils;
import com.dortefen.certify.util.PermissionUtil;
import com.dortefen.certify.widget.CircleProgressDrawable;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoRecordFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {

    private boolean recording = false;

    private SurfaceView surfaceView;
    private ImageView startButton;
    private VideoView playbackView;
    private TextView messageText;

    private View cancelButton;

    private Camera camera = null;

    /**
     * Chosen on the first open and kept across later reopens.
     */
    private Camera.Size previewSize = null;

    /**
     * The facing constant doubles as the id passed to Camera.open; openCamera switches it to the
     * back constant when the device has a single camera.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认前置

    private SurfaceHolder surfaceHolder;

    private MediaRecorder recorder;
    private File recordFile;

    /**
     * Both stay -1 until setCameraDisplayOrientation runs. recordOrientation feeds the picture
     * rotation and the recorder's orientation hint.
     */
    private int displayOrientation = -1;
    private int recordOrientation = -1;

    private CircleProgressDrawable progressDrawable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.certify_video_recorder, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressDrawable = new CircleProgressDrawable(Color.parseColor("#FF552E"), MiscUtils.dpToPx(3.0F, getActivity()), MiscUtils.dpToPx(14.0F, getActivity()));
        surfaceView = view.findViewById(R.id.surfaceview);
        startButton = view.findViewById(R.id.btnStartStop);
        playbackView = view.findViewById(R.id.video_player);
        messageText = view.findViewById(R.id.txt_msg);
        cancelButton = view.findViewById(R.id.btn_cancel);

        startButton.setOnClickListener(this);
        startButton.setImageDrawable(progressDrawable);
        cancelButton.setOnClickListener(this);

        // This local holder shadows the field; the field is only set from surfaceCreated and
        // surfaceChanged.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);

        messageText.setText(getActivity().getIntent().getStringExtra("q"));
    }

    //纠正摄像头图像方向
    private void setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Camera.getCameraInfo(cameraId, info);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        // Front cameras are mirrored, so the sum is negated. A front sensor at 270 with the screen
        // at 0 gives (270+0)%360=270, then (360-270)%360=90. A back sensor at 90 with the screen
        // at 90 gives (90-90+360)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
        // 计算录像方向
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // With a requested orientation, the record angle comes from the inverted screen angle:
            // degrees 0 gives getCaptureOrientation(0), which returns 270 for a front sensor at
            // 270. Otherwise a front camera undoes the mirroring, so a display angle of 90 records
            // at 270, and a back camera records at the display angle.
            recordOrientation = getCaptureOrientation((360 - degrees) % 360);
        } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            recordOrientation = (360 - displayOrientation) % 360;
        } else {
            recordOrientation = displayOrientation;
        }
    }

    /**
     * Among sizes whose width/height ratio is within 0.1 of the target, this picks the one whose
     * height is nearest targetHeight. If none qualifies, it repeats the search over all sizes; a
     * null list gives null, and strict < keeps the first of equal candidates. For a 1920x1080
     * target (ratio 1.78), 640x480 (1.33) is skipped, 1280x720 is 360 off, and 1920x1080 is 0 off
     * and wins.
     */
    private Camera.Size chooseBestPreviewSize(List<Camera.Size> supportedSizes, int targetWidth, int targetHeight) {
        Camera.Size closestSize = null;
        double ratio = (double) targetWidth / (double) targetHeight;

        final double ASPECT_TOLERANCE = 0.1;
        double min = Double.MAX_VALUE;
        if (supportedSizes != null) {
            for (Camera.Size size : supportedSizes) {
                double supportRatio = (double) size.width / (double) size.height;
                if (Math.abs(supportRatio - ratio) > ASPECT_TOLERANCE) {
                    continue;
                }
                if (Math.abs(size.height - targetHeight) < min) {
                    min = Math.abs(size.height - targetHeight);
                    closestSize = size;
                }
            }

            if (closestSize == null) {
                min = Double.MAX_VALUE;
                for (Camera.Size size : supportedSizes) {
                    if (Math.abs(size.height - targetHeight) < min) {
                        min = Math.abs(size.height - targetHeight);
                        closestSize = size;
                    }
                }
            }
        }

        return closestSize;
    }


    /**
     * Rounds the angle to the nearest multiple of 90 (100 gives 90, 44 gives 0, 315 gives 360),
     * then subtracts it from the sensor orientation for a front camera or adds it for a back one;
     * the final %360 folds 360 back into range.
     */
    private int getCaptureOrientation(int screenDisplayOrientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = (screenDisplayOrientation + 45) / 90 * 90;
        int orientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (info.orientation - degrees + 360) % 360;
        } else {
            orientation = (info.orientation + degrees) % 360;
        }
        return orientation;
    }

    private void openCamera() {
        if (camera == null) {

            if (Camera.getNumberOfCameras() == 1) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            // Camera.open throws when the camera cannot be opened; the exception propagates out to
            // onResume.
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();

            if (previewSize == null) {
                Resources resources = getResources();
                int width = resources.getDisplayMetrics().widthPixels;
                int height = resources.getDisplayMetrics().heightPixels;
                // Passing the longer side as width makes the target ratio at least 1 whatever the
                // current screen rotation.
                previewSize = chooseBestPreviewSize(camera.getParameters().getSupportedPreviewSizes(), Math.max(width, height), Math.min(width, height));
            }

            // Must run before setRotation below, because it computes recordOrientation.
            setCameraDisplayOrientation(cameraId, camera);
            //聚焦功能，视频和拍照是两个参数。
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is preferred, then auto focus; if neither is supported, the
            // focus mode is left as it was.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setRotation(recordOrientation);
            camera.setParameters(parameters);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            // If the surface is not ready yet, surfaceChanged starts the preview later. A failure
            // here releases the camera and goes back.
            if (surfaceHolder != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();

                } catch (Exception e) {
                    e.printStackTrace();
                    releaseCamera();
                    handleBackPressed();
                }
            }
        }
    }


    /**
     * lock takes the camera back after startRecording's unlock. Clearing the field in finally,
     * even after an exception, lets the next openCamera open afresh and makes repeated calls do
     * nothing.
     */
    private void releaseCamera() {

        try {
            if (camera != null) {
                camera.lock();
                camera.release();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    /**
     * MediaRecorder.stop throws when recording never started or captured no data; that is ignored
     * so release still runs.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
    }

    private void startRecording() {

        // Returns while the permissions are not held. onRequestPermissionsResult re-enters this
        // method for request code 0x20 once the first requested permission is granted.
        if (!PermissionUtil.requestPermissions(VideoRecordFragment.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 0x20)) {
            return;
        }

        // stopRecording resets rather than releases the recorder, so later takes reuse this
        // instance.
        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        try {
            if (camera != null) {
                // The camera must be unlocked before MediaRecorder can drive it; stopRecording
                // reconnects it afterwards and releaseCamera locks it.
                camera.unlock();
                recorder.setCamera(camera);
            }
            // MediaRecorder requires this order: sources, then output format, then encoders and
            // sizes, then output file, prepare and start. Calling out of order throws
            // IllegalStateException, which lands in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(1024 * 1024);//码率，1M码率
            recorder.setVideoSize(previewSize.width, previewSize.height);
            // After 7000 ms the recorder reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which
            // the info listener below turns into stop and notify.
            recorder.setMaxDuration(7000);//录制时长
            recorder.setPreviewDisplay(surfaceHolder.getSurface());

            recorder.setOrientationHint(recordOrientation);

            // Every take writes to the same videos/up.mp4 under the external cache and deletes the
            // previous file first. A null cache dir throws and ends in the error dialog.
            String path = getActivity().getExternalCacheDir().getPath();
            File dirFile = new File(path + "/videos");

            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            String videoPath = dirFile + "/up.mp4";//视频要保存的文件地址

            recordFile = new File(videoPath);//录制的文件
            if (recordFile.exists()) {
                recordFile.delete();
            }

            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int b1) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                        notifyRecordFinished();
                    }
                }
            });
            recorder.start();
            recording = true;
            progressDrawable.start();


        } catch (Throwable e) {
            // Any failure while configuring or starting shows a dialog whose button finishes the
            // activity; recording stays false.
            showDialog("无法录制视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    WmdaAgent.onDialogClick(dialogInterface, i);
                    getActivity().finish();
                }
            });
        }
    }

    private void stopRecording() {
        progressDrawable.stop();
        try {
            // stop throws when the take has no valid data, such as a stop right after start;
            // recordFile is then cleared so notifyRecordFinished reports nothing. reset in finally
            // readies the recorder for the next take.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            recordFile = null;
        } finally {
            recorder.reset();
        }
        if (camera != null) {
            try {
                // reconnect takes the camera back after recording so the preview and a later
                // unlock keep working.
                camera.reconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recording = false;
    }

    private RecordCallback callback;

    private void notifyRecordFinished() {
        // Reports only when a callback is registered and the last stop produced a file.
        if (callback != null && recordFile != null) {
            callback.onRecordFinished(recordFile);
        }
    }

    public void setRecordCallback(RecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only stores the holder; surfaceChanged always follows creation and starts the preview.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        // On every surface change, the preview restarts if the camera is open.
        this.surfaceHolder = surfaceHolder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
                releaseCamera();
                handleBackPressed();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Once the surface is gone, neither the recorder nor the camera can keep drawing to it, so
        // both are released.
        surfaceView = null;
        this.surfaceHolder = null;
        releaseRecorder();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from openCamera, including Camera.open failing, ends in a dialog whose
            // button finishes the activity.
            openCamera();
        } catch (Exception e) {
            showDialog("无法打开相机", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    WmdaAgent.onDialogClick(dialogInterface, i);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was interrupted; nothing happens.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode != 0x20) {
            return;
        }
        // Only grantResults[0], the RECORD_AUDIO entry, decides between retrying and the
        // explanatory dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            showDialog("请开启相机权限，和录音权限后重试", null);
        }

    }

    @Override
    public void onPause() {
        // Pairs with openCamera in onResume; only surfaceDestroyed releases the recorder.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Repeat calls here and in onDetach do nothing once the field is null.
        releaseCamera();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseCamera();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        int id = view.getId();
        // The same button starts or stops depending on recording; a manual stop reports the file
        // just as reaching the time limit does.
        if (id == R.id.btnStartStop) {
            if (!recording) {
                startRecording();
            } else {
                stopRecording();
                notifyRecordFinished();
            }
        } else if (id == R.id.btn_cancel) {
            getActivity().finish();
        } else if (id == R.id.btn_recode) {
            CertifyTracker.getInstance().onEvent("movie", "button", "reshot");
            playbackView.stopPlayback();
            startRecording();
        }
    }

    /**
     * Implemented by the host to receive the file after each finished take.
     */
    public interface RecordCallback {
        void onRecordFinished(File videoFile);
    }
}
