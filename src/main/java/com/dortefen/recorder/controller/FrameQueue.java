/*
 * First-in, first-out holder of FrameEntry records, backed by a ConcurrentLinkedQueue so the
 * producer and consumer can run on different threads. enqueue wraps a frame and its metadata in a
 * new entry and appends it. poll hands entries back in insertion order, and release empties the
 * queue.
 */
package com.dortefen.recorder.controller;

import com.dortefen.recorder.ffmpeg.Frame;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameQueue {

    private ConcurrentLinkedQueue<FrameEntry> frames = new ConcurrentLinkedQueue<FrameEntry>();

    public void enqueue(int index, Frame frame, long time, int width, int height, int rotation) {
        FrameEntry entry = new FrameEntry();
        entry.index = index;
        entry.frame = frame;
        entry.timestamp = time;
        entry.width = width;
        entry.height = height;
        entry.rotation = rotation;
        frames.add(entry);
    }

    public FrameEntry poll() {
        // If another thread takes the last entry between this check and poll,
        // ConcurrentLinkedQueue.poll still returns null.
        if (!frames.isEmpty()) {
            return frames.poll();
        } else {
            return null;
        }
    }

    public boolean isEmpty() {
        return frames.isEmpty();
    }

    public int size() {
        return frames.size();
    }

    public void release() {
        // Passing the queue to its own removeAll drops every entry; nothing is called on the Frame
        // objects.
        frames.removeAll(frames);
    }

}
