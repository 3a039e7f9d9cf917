package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The loading spinner: its picture turns round until stopped.
 */
public class RotateLoadingView extends ImageView {
    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call starts a new animation, which replaces any running one.
     */
    public void startRotate() {
        // Pivots at its own centre (0.5, 0.5 of its own size).
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second at constant speed, repeated until stopRotate clears it.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopRotate() {
        clearAnimation();
    }
}
