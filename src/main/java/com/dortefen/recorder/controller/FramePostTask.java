/*
 * On the owner's handler, every 40 ms, takes at most one captured frame and queues it with the
 * running time offset, preview size and rotation.
 */
package com.dortefen.recorder.controller;

class FramePostTask implements Runnable {
    final SessionRecorder owner;

    FramePostTask(SessionRecorder controller) { owner = controller; }

    @Override
    public void run() {
        // Rescheduled before any work, so the cycle continues even if this pass throws.
        owner.handler.postDelayed(this, 40);
        if (!owner.frameQueue.isEmpty()) {
            SessionRecorder.FrameItem item = owner.frameQueue.poll();
            owner.videoFrameQueue.enqueue(owner.clipStore.getSegmentCounter(), item.frame, owner.videoTimeOffset, owner.recordParams.previewWidth, owner.recordParams.previewHeight, owner.recordParams.displayRotation);
            // For example, two frames of 40 each get offsets 0 and 40.
            owner.videoTimeOffset += item.frameDuration;
        }
    }
}
