package com.dortefen.recorder;

import android.hardware.Camera;

import com.dortefen.recorder.camera.CameraDevice;

/**
 * Finds the front and back cameras and holds the one the recorder opened.
 */
public class CameraManager {
    /**
     * One instance, so the recorder holds at most one camera through it.
     */
    private static final CameraManager INSTANCE = new CameraManager();
    private CameraDevice device;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public int getBackCameraId() {
        return find(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return find(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private int find(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to getNumberOfCameras() - 1; the first camera facing that way wins.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        // -1 when no camera faces that way; check this before calling open.
        return -1;
    }

    /** Opens the camera, letting go of one opened before. */
    public synchronized CameraDevice open(int cameraId) throws CameraHardwareException {
        // Releases the held camera first, because Camera.open fails on a camera this process still
        // holds.
        release();
        try {
            device = new CameraDevice(Camera.open(cameraId));
        } catch (RuntimeException e) {
            throw new CameraHardwareException(e);
        }
        return device;
    }

    public synchronized void release() {
        if (device != null) {
            device.release();
            // Cleared so that a second release doesn't release the same camera again.
            device = null;
        }
    }
}
