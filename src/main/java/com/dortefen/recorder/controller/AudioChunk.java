package com.dortefen.recorder.controller;

/**
 * Recorded sound waiting to be encoded: which segment it belongs to and its samples.
 */
public class AudioChunk {
    public int index;
    public short[] samples;
    public int count;
    public long timestamp;
}
