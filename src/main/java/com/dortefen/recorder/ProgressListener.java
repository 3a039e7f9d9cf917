package com.dortefen.recorder;

/**
 * Hears when the progress bar has taken back the last clip.
 */
public interface ProgressListener {
    /**
     * Called from ProgressView.onDraw, on the UI thread, once the clip count has dropped.
     */
    void onClipRollbackDone();
}
