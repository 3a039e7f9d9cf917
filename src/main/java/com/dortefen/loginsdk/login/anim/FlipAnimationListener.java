/*
 * Completes a two-stage card flip. When the first rotation ends, it posts a FlipRunnable to the
 * container. The runnable turns the container from plus or minus 90 back to 0 around its current
 * centre. It attaches a FlipAnimationForwarder so the FlipCallback hears when this second half
 * starts and ends.
 */
package com.dortefen.loginsdk.login.anim;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class FlipAnimationListener implements Animation.AnimationListener {
    private ViewGroup container;
    /**
     * Package-private so FlipAnimationForwarder can reach it through the runnable's listener
     * field.
     */
    FlipCallback callback;
    private final int direction;

    public FlipAnimationListener(FlipCallback callback, ViewGroup container, int direction) {
        this.direction = direction;
        this.container = container;
        this.callback = callback;
    }

    class FlipRunnable implements Runnable {
        final FlipAnimationListener listener;
        final int direction;

        public FlipRunnable(final FlipAnimationListener listener, final int direction) {
            this.listener = listener;
            this.direction = direction;
        }

        @Override
        public void run() {
            // 根据container计算中心点.
            final float centerX = listener.container.getWidth() / 2.0f;
            final float centerY = listener.container.getHeight() / 2.0f;

            Rotate3dAnimation rotation;
            // A non-negative direction starts at 90 and a negative one at -90. The first half
            // should end at the same angle, for example 0 to 90 and then 90 to 0.
            if (direction > -1) {
                // Rotate from 90 back to 0 on the Y axis.
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            } else {
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            }
            // 250 ms with deceleration. Depth falls from 310 to 0, so the card comes forward as it
            // settles flat.
            rotation.setDuration(250);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            listener.container.startAnimation(rotation);
            rotation.setAnimationListener(new FlipAnimationForwarder(FlipRunnable.this));
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the second half until the current end callback has returned, instead of
        // starting a new animation on the container inside it.
        container.post(new FlipRunnable(this, direction));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
