/*
 * Listener that reports the end of an animation to an optional ActionCallback, but only for
 * animation types 2 and 4. Start and repeat events are ignored.
 */
package com.dortefen.loginsdk.login.anim;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {

    /**
     * Stays null until setCallback is called; the end handler checks it before use.
     */
    private ActionCallback callback;
    private int animationType;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public AnimationEndListener(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handleAnimationEnd(animationType);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The type is a parameter, so callers can pass a value other than the constructor's. Any type
     * other than 2 or 4, or a null callback, turns the end event into a no-op.
     */
    public void handleAnimationEnd(int animationType) {
        switch (animationType) {
            case 2:
                if (callback != null) {
                    callback.onComplete();
                }
                break;
            case 4:
                if (callback != null) {
                    callback.onComplete();
                }
                break;
        }
    }

}
