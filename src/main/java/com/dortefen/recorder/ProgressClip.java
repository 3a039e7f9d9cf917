package com.dortefen.recorder;

/**
 * One recorded clip on the progress bar: how long it shows (at the recording speed), how long it
 * really is, and its state (0 recording, 1 done, 2 marked for rollback, 3 a special point).
 */
public class ProgressClip {
    /**
     * ProgressView sums displayMs, not realMs, both for the bar and for the minimum duration.
     */
    public long displayMs;
    public long realMs;
    public int state;
}
