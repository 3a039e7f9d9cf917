/*
 * Mutable record pairing a Frame with its index, timestamp, size and rotation, as
 * FrameQueue.enqueue builds it.
 */
package com.dortefen.recorder.controller;

import com.dortefen.recorder.ffmpeg.Frame;

public class FrameEntry {
    public int index;
    public Frame frame;
    public long timestamp;
    public int width;
    public int height;
    public int rotation;
}
