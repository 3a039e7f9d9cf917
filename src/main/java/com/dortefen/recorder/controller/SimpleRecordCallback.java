/*
 * Events a VideoRecorder reports to its listener: a finished video, a taken picture, a surface
 * restart request and errors.
 */
package com.dortefen.recorder.controller;

import android.graphics.Bitmap;

import com.dortefen.video.SimpleVideoInfo;

public interface SimpleRecordCallback {

    public void onRecordResult(SimpleVideoInfo videoInfo);

    public void onTakePicture(String savedCaptureDir, Bitmap bmp, boolean fixExif);

    public void onSurfaceRestart();

    public void onError(final int what, final String msg);
}
