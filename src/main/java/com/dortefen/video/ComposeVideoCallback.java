package com.dortefen.video;

/** Hears the making of the edited video: its progress in percent, then the file or the failure. */
public interface ComposeVideoCallback {
    void onComposeProgress(int progress);

    /**
     * On failure, onGenVideoFailed is called instead of this.
     */
    void onVideoEditResultPath(String path);

    void onGenVideoFailed();
}
