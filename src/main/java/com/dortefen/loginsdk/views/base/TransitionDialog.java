package com.dortefen.loginsdk.views.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.SdkLogger;

/**
 * Callers should subclass Dialog and implement TransitionListener To
 * call.dialogInstance.setTransitionListener(this); call dialogInstance.show()
 * That will cause the enter transition animation to play for the background
 *
 */
public class TransitionDialog extends Dialog implements Animation.AnimationListener {
    /**
     * Built in the field initializer using the dialog context, before the constructor body runs;
     * its listener is set in the constructor.
     */
    Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_fade_in);
    Animation exitAnimation;

    public interface TransitionListener {
        public void onEnterAnimationEnd();

        public boolean handleBackPress();
    }

    /**
     * May stay null; the enter-end callback is then skipped and back press always runs the exit
     * animation.
     */
    TransitionListener listener;

    public void setTransitionListener(TransitionListener listener) {
        this.listener = listener;
    }

    public TransitionDialog(Context context, int theme) {
        super(context, theme);
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_fade_out);
        exitAnimation.setAnimationListener(this);
        // Installs the filter that swallows the search key for this dialog.
        setOnKeyListener(new SearchKeyListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pan the dialog content when the soft keyboard opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * plays the exit animation, or dismisses directly when there is none;
     * does nothing while an animation is still running
     */
    public void dismissWithAnimation() {
        // A running animation makes this a no-op, so a second back press or call during a fade
        // does nothing.
        if (isAnimationFinished()) {
            if (exitAnimation == null) {
                dismiss();
            } else {
                exitAnimation.reset();
                // Dismissal then happens in onAnimationEnd, once the fade-out has finished.
                findViewById(R.id.TransitionDialogBackground).startAnimation(exitAnimation);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Animations are told apart by identity, so the ones passed to setAnimations must be the
        // same objects that get started.
        if (animation == exitAnimation) {
            SdkLogger.logTagged("LoginSDK", "onAnimationEnd.......");
            dismiss();
        } else if (animation == enterAnimation) {
            if (listener != null)
                listener.onEnterAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        SdkLogger.logTagged("LoginSDK", "dialog onKeyDown");
        // A listener returning true keeps the dialog open and skips the exit animation.
        if (listener == null || !listener.handleBackPress())
            dismissWithAnimation();
    }

    /**
     * allows an enter and exit animation to be set on the dialog
     */
    public void setAnimations(Animation enter, Animation exit) {
        this.enterAnimation = enter;
        if (enterAnimation != null) {
            enterAnimation.setAnimationListener(this);
        }
        this.exitAnimation = exit;
        if (exitAnimation != null)
            exitAnimation.setAnimationListener(this);
    }

    /**
     * call after setting an enter animation to play it
     */
    @Override
    public void show() {
        // The enter animation needs the view that super.show creates, so it is started after it.
        super.show();
        if (enterAnimation != null) {

            // Reset so the same Animation object can replay on each show.
            enterAnimation.reset();
            // start at once when showing, otherwise attach it to run later
            if (isShowing()) {
                findViewById(R.id.TransitionDialogBackground).startAnimation(enterAnimation);
            } else {
                findViewById(R.id.TransitionDialogBackground).setAnimation(enterAnimation);
            }
        }
    };

    /**
     * returns false when an animation is currently playing
     */
    public boolean isAnimationFinished() {
        // Reads the animation attached to the background view; one that has ended counts as
        // finished.
        Animation currentAnimation = findViewById(R.id.TransitionDialogBackground).getAnimation();
        return currentAnimation == null || currentAnimation.hasEnded();
    }
}
