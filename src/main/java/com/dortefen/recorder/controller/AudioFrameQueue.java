/*
 * A thread-safe FIFO of audio chunks: enqueue wraps a sample buffer with its index and valid
 * count, dequeue hands chunks back in order or null when none are left, and release drops all
 * pending chunks.
 */
package com.dortefen.recorder.controller;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioFrameQueue {
    private ConcurrentLinkedQueue<AudioChunk> frames;

    public AudioFrameQueue() {
        this.frames = new ConcurrentLinkedQueue<>();
    }

    public void enqueue(int index, short[] sampleBuf, int size) {
        AudioChunk chunk = new AudioChunk();
        chunk.index = index;
        // The array is stored by reference, not copied, so the caller must not refill sampleBuf
        // while the chunk is still queued.
        chunk.samples = sampleBuf;
        chunk.count = size;
        chunk.timestamp = -1;
        this.frames.add(chunk);
    }

    public AudioChunk dequeue() {
        if (this.frames.isEmpty()) {
            return null;
        }
        return this.frames.poll();
    }

    public boolean isEmpty() {
        return this.frames.isEmpty();
    }

    public void release() {
        this.frames.removeAll(this.frames);
    }
}
