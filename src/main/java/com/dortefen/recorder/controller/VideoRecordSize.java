package com.dortefen.recorder.controller;

/**
 * A video's size in pixels and the orientation it was recorded in.
 */
public class VideoRecordSize {
    public int width;
    public int height;
    public int orientation;

    /** Height over width. */
    public float getRatio() {
        return (float) height / width;
    }
}
