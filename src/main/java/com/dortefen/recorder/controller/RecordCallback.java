/*
 * Events the recorder reports to its client: errors, thumbnails, rollback and clip changes,
 * progress and the finished output path.
 */
package com.dortefen.recorder.controller;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onError(int errorCode, String msg);

    void onThumbnail(Bitmap bitmap);
    void onNothingToRollback();
    void onClipsChanged();
    void onFinishing();
    void onProgress(int progress);
    void onFinished(String path);
}
