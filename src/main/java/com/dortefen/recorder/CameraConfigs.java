package com.dortefen.recorder;

import android.hardware.Camera;

import java.util.List;

/**
 * The camera settings the recorder applies, and the focus mode it chose.
 */
public class CameraConfigs {
    /**
     * Null when the camera offers neither mode; only meaningful after applyBaseSettings.
     */
    public static String focusMode;

    /** Focus: continuous for video where the camera has it, else auto. */
    public static void applyBaseSettings(Camera.Parameters params) {
        // These methods only change params; the camera sees the changes once they are passed to
        // setParameters.
        List<String> modes = params.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        } else {
            focusMode = null;
            // Returns before setFocusMode, so the camera keeps its default mode.
            return;
        }
        params.setFocusMode(focusMode);
    }

    /** Automatic white balance where the camera has it. */
    public static void applyExtraSettings(Camera.Parameters params) {
        List<String> balances = params.getSupportedWhiteBalance();
        if (balances != null && balances.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
    }

    /** Tells the camera whether it is set up for recording. */
    public static void applyFlaggedSettings(Camera.Parameters params, boolean recording) {
        params.setRecordingHint(recording);
    }
}
