package com.faceauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the face authentication SDK, a service bound to the device's camera and its
 * maker's servers, which can't be had here. Every check it is asked for ends, on the main thread,
 * as not passed with code {@link #UNAVAILABLE}; nothing is ever passed.
 */
public class FaceAuthManager {
    public static final int UNAVAILABLE = -2;
    private static final FaceAuthManager INSTANCE = new FaceAuthManager();
    private FaceAuthListener listener;

    public static FaceAuthManager getInstance() {
        return INSTANCE;
    }

    public void setAuthListener(FaceAuthListener listener) {
        this.listener = listener;
    }

    public void setListener(FaceAuthListener listener) {
        this.listener = listener;
    }

    public void doFaceRecognition(Activity activity, String bizNo, String merchantId, Object extra) {
        notAvailable();
    }

    public void startAuth(boolean showGuide, boolean needResult, int type) {
        notAvailable();
    }

    private void notAvailable() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAuthResult(false, false, UNAVAILABLE);
            }
        });
    }
}
