package com.dortefen.recorder;

/**
 * The camera could not be opened (missing, or held by another app).
 */
public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable cause) {
        // Keeps the RuntimeException from Camera.open as the cause.
        super(cause);
    }
}
