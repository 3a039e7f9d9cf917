package com.dortefen.recorder.controller;

/**
 * A video's size in pixels and the orientation it was recorded in.
 */
public class VideoRecordSize {
    public int width;
    public int height;
    public int orientation;

    /** Whether a size was set. */
    public boolean isEnable() {
        return width > 0 && height > 0;
    }

    /** Height over width. */
    public float getRatio() {
        // Check isEnable first: a zero width gives Infinity or NaN.
        return (float) height / width;
    }
}
