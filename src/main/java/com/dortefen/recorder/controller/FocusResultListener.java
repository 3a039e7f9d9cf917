/*
 * Relays an autofocus outcome from the camera module to the owning controller's view.
 */
package com.dortefen.recorder.controller;

import com.dortefen.recorder.FocusCallback;

class FocusResultListener implements FocusCallback {
    final SimpleRecorderController owner;

    FocusResultListener(SimpleRecorderController simpleRecorderController) {
        this.owner = simpleRecorderController;
    }

    @Override
    public void onFocusResult(boolean success) {
        owner.simpleView.onFocusResult(success);
    }

}
