package com.dortefen.recorder;

/**
 * Where a recording stands.
 */
public enum RecordState {
    /**
     * The order of declaration sets ordinal() and compareTo.
     */
    STOPPED, RECORDING, FINISHING
}
