/*
 * Listens to the second half of a card flip and forwards its start and end to the FlipCallback of
 * the FlipAnimationListener that owns the runnable.
 */
package com.dortefen.loginsdk.login.anim;

import android.view.animation.Animation;

class FlipAnimationForwarder implements Animation.AnimationListener {
    final FlipAnimationListener.FlipRunnable flip;

    FlipAnimationForwarder(FlipAnimationListener.FlipRunnable flipRunnable) {
        flip = flipRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Direction 0 and positive values count as front; only negative values, such as -1, select
        // the back callbacks.
        if (flip.direction > -1) {
            flip.listener.callback.onFrontStart();
        } else {
            flip.listener.callback.onBackStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (flip.direction > -1) {
            flip.listener.callback.onFrontEnd();
        } else {
            flip.listener.callback.onBackEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
