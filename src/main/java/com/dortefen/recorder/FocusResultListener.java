package com.dortefen.recorder;

/**
 * Hears whether a focus on a point of the preview succeeded.
 */
public interface FocusResultListener {
    /**
     * Called with false when the focus attempt failed.
     */
    void onFocusResult(boolean success);
}
