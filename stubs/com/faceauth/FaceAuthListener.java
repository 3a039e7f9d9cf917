package com.faceauth;

/** Stand-in for the face authentication SDK's listener: whether the user cancelled, passed, and the code. */
public interface FaceAuthListener {
    void onAuthResult(boolean cancel, boolean success, int code);
}
