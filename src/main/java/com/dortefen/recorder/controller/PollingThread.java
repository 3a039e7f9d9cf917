/*
 * Runs a background loop that checks the RecordController every 30 ms. While a recording is
 * active, it measures the time since the controller's last update and feeds that back as the last
 * clip's duration. The constructor only builds the worker thread, so start must be called, and
 * only once, to run it. stop clears the running flag and interrupts the sleep so the loop ends.
 */
package com.dortefen.recorder.controller;

public class PollingThread {

    private static final String TAG = PollingThread.class.getSimpleName();
    private final PollTask pollTask;
    private final Thread worker;

    public void stop() {
        worker.interrupt();
        pollTask.running = false;
    }

    public void start() {
        worker.start();
    }

    public PollingThread(RecordController singleAudioRecorderController) {
        pollTask = new PollTask(singleAudioRecorderController);
        worker = new Thread(pollTask);
    }

    public class PollTask implements Runnable {
        private final RecordController frameSource;
        /**
         * Volatile so the worker sees the write made by stop without locking.
         */
        private volatile boolean running;
        private long lastDelay;

        public PollTask(RecordController frameSource) {
            this.frameSource = frameSource;
            running = true;
            lastDelay = -1;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
            while (running) {
                // 每30ms更新一次录制进度
                if (frameSource.isRecordingActive()) {
                    lastDelay = System.currentTimeMillis() - frameSource.getLastUpdateTime();

                    // Zero or negative gaps, such as an update within the same millisecond or a
                    // clock step back, are not reported.
                    if (lastDelay > 0) {
                        frameSource.updateLastClipDuration(lastDelay);
                    }
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
