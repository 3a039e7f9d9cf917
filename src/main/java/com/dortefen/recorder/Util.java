package com.dortefen.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.Surface;

import com.dortefen.recorder.camera.CameraDevice;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.util.ScreenUtil;

import java.util.List;

/**
 * The recorder's camera helpers: opening it, turning its picture with the display, and choosing
 * preview sizes and frame rates.
 */
public class Util {

    /**
     * Checks the device policy before opening, so a disabled camera is reported as
     * CameraDisabledException rather than as a failed open.
     */
    public static CameraDevice openCamera(Activity activity, int cameraId) throws CameraHardwareException, CameraDisabledException {
        android.app.admin.DevicePolicyManager policy = (android.app.admin.DevicePolicyManager)
                activity.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE);
        // A null admin asks whether any admin on the device has turned the camera off.
        if (policy != null && policy.getCameraDisabled(null)) {
            throw new CameraDisabledException();
        }
        return CameraManager.getInstance().open(cameraId);
    }

    /** The display's rotation in degrees. */
    public static int getDisplayRotation(Activity activity) {
        // Any value other than the three turned rotations counts as 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** How far the camera's picture must turn to stand upright on a display turned by degrees. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's picture is mirrored, so the turn runs the other way: orientation
            // 270 on a display at 0 gives 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // The + 360 keeps the result from going negative: orientation 90 on a display at 180 gives
        // 270.
        return (info.orientation - degrees + 360) % 360;
    }

    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        // Focus areas need the auto focus mode as well as at least one area.
        return params.getMaxNumFocusAreas() > 0 && params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Camera.Parameters params) {
        return params.isAutoExposureLockSupported();
    }

    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters params) {
        return params.isAutoWhiteBalanceLockSupported();
    }

    /** The range with the highest frame rate, or null when none is offered. */
    public static int[] getOptimalPreviewFps(List<int[]> ranges) {
        int[] best = null;
        if (ranges != null) {
            for (int[] range : ranges) {
                // The highest upper bound wins, then the highest lower bound: [15000, 30000] beats
                // [7000, 30000] and [15000, 24000].
                if (best == null || range[1] > best[1] || range[1] == best[1] && range[0] > best[0]) {
                    best = range;
                }
            }
        }
        // Null when ranges is null or empty.
        return best;
    }

    /** The size whose shape is nearest to width x height, the larger on a tie. */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        // Long side over short side, so portrait and landscape targets match the same sizes; the
        // max(1, …) keeps a zero side from dividing by zero.
        double target = (double) Math.max(width, height) / Math.max(1, Math.min(width, height));
        for (Camera.Size size : sizes == null ? java.util.Collections.<Camera.Size>emptyList() : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // A shape closer by more than 0.001 wins at any size. Within 0.001 the larger area
            // wins if its width fits the target's long side: for 1920 x 1080, 1920x1080 beats
            // 1280x720, and 2560x1440 is passed over.
            if (best == null || Math.abs(ratio - target) < Math.abs(shape(best) - target) - 0.001
                    || Math.abs(ratio - target) <= Math.abs(shape(best) - target) + 0.001 && size.width * size.height > best.width * best.height
                    && size.width <= Math.max(width, height)) {
                best = size;
            }
        }
        // Null when sizes is null or empty.
        return best;
    }

    private static double shape(Camera.Size size) {
        return (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
    }

    /** For recording at recordSize: the preview size shaped like the record size. */
    public static Camera.Size getOptimalPreviewSizeMars(Activity activity, int orientation, List<Camera.Size> sizes, VideoRecordSize recordSize) {
        if (recordSize == null) {
            // With no record size, the screen sets the shape.
            return getOptimalSize(sizes, ScreenUtil.getWidth(activity), ScreenUtil.getHeight(activity));
        }
        return getOptimalSize(sizes, recordSize.width, recordSize.height);
    }

    /** For the screen: the preview size shaped like the screen, no larger than the preferred one. */
    public static Camera.Size getOptimalPreviewSizeMercury(Activity activity, List<Camera.Size> sizes, Camera.Size preferred, int cameraId) {
        // Without a preferred size there is no limit.
        int limit = preferred == null ? Integer.MAX_VALUE : Math.max(preferred.width, preferred.height);
        Camera.Size best = getOptimalSize(sizes, ScreenUtil.getWidth(activity), ScreenUtil.getHeight(activity));
        // Falls back to preferred, which may be null, when the nearest shape is larger than it or
        // no size is found.
        return best != null && Math.max(best.width, best.height) <= limit ? best : preferred;
    }

    public static void showErrorAndFinish(Activity activity, int messageId) {
        showErrorAndFinish(activity, activity.getString(messageId));
    }

    /** Tells the user why the recorder can't go on, then closes it. */
    public static void showErrorAndFinish(final Activity activity, String message) {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish()).show();
    }
}
