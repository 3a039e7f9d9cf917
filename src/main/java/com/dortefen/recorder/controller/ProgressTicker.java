/*
 * Runnable that flips the view's blinkOn flag, redraws the view and reposts the view's blinkTask
 * after 500 ms. The cycle ends once the view's handler is null.
 */
package com.dortefen.recorder.controller;

class ProgressTicker implements Runnable {
    final ProgressView progressView;

    ProgressTicker(ProgressView view) {
        this.progressView = view;
    }

    @Override
    public void run() {
        if (progressView.mHandler != null) {
            // toggle the blink state and schedule the next toggle
            progressView.blinkOn = !progressView.blinkOn;
            progressView.mHandler.postDelayed(progressView.blinkTask, 500);
            progressView.invalidate();
        }
    }

}
