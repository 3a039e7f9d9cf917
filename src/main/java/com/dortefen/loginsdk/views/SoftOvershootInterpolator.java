package com.dortefen.loginsdk.views;

import android.view.animation.OvershootInterpolator;

/**
 * The dialog's entry curve: a light overshoot past the end before it settles.
 */
public class SoftOvershootInterpolator extends OvershootInterpolator {
    public SoftOvershootInterpolator() {
        // A tension of 1.0, half the default of 2.0, makes the overshoot smaller.
        super(1.0f);
    }
}
