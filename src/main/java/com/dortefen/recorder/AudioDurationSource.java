package com.dortefen.recorder;

/**
 * The clip timeline of a recording: clips start, finish and roll back on it, and it says how long
 * the recording is.
 */
public interface AudioDurationSource {
    void setSpeed(float speed);

    void setMode(int mode);

    void startClip(long durationMs);

    void addSpecialClip(long durationMs);

    void setProgressListener(ProgressListener listener);

    boolean isPassMinPoint();

    boolean isProgressFull();

    void start();

    void stop();

    void startRecording();

    void finishRecording();

    /**
     * Takes back the last clip; a ProgressListener hears when the bar has done so.
     */
    void rollback();

    void setLastClipPending();

    void setLastClipNormal();

    /**
     * Milliseconds, in an int.
     */
    int getDurationMs();
}
