/*
 * Sensor listener that writes the device angle, snapped to the nearest multiple of 90, into the
 * controller's orientation field.
 */
package com.dortefen.recorder.controller;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationTracker extends OrientationEventListener {
    final RecorderController owner;

    OrientationTracker(RecorderController recorderController, Context activity) {
        super(activity);
        this.owner = recorderController;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Adding 45 before the integer division rounds to the nearest quarter turn: 100 gives 90,
        // and 350 gives 360, which the modulo turns into 0.
        owner.orientation = (((orientation + 45) / 90 * 90) % 360);
    }

}
