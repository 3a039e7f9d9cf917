package com.dortefen.recorder;

/**
 * The recorder screen's focus listener (another name of FocusResultListener).
 */
public interface FocusCallback extends FocusResultListener {
}
