package com.dortefen.bangbang.uicomponents.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Lifts one run of characters up and down in a loop. Spans of a word start one after another, by
 * their wave offset, so the letters jump in a wave.
 */
final class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

    private final TextView textView;
    private final ValueAnimator jumpAnimator;
    private int shift;

    JumpingBeansSpan(TextView textView, int loopDuration, int position, int waveCharOffset, float animationRange) {
        this.textView = textView;
        // Ascent is negative, so the shift lifts the text. For example, an ascent of -40 gives a
        // peak of -20.
        int height = (int) (textView.getPaint().ascent() / 2);
        jumpAnimator = ValueAnimator.ofInt(0, height, 0);
        // For example, a 1300 ms loop at range 0.65 gives an 845 ms jump.
        jumpAnimator.setDuration((long) (loopDuration * animationRange));
        // For example, position 3 with an offset of 100 starts 300 ms after position 0.
        jumpAnimator.setStartDelay((long) waveCharOffset * position);
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
        jumpAnimator.setInterpolator(new LinearInterpolator());
        jumpAnimator.addUpdateListener(this);
        jumpAnimator.start();
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        // The shift is added both when measuring and when drawing, so layout and painting agree.
        tp.baselineShift += shift;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift += shift;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        shift = (Integer) animation.getAnimatedValue();
        textView.invalidate();
    }

    void teardown() {
        // Removing the listeners stops the animator from reaching this span and its text view.
        jumpAnimator.removeAllUpdateListeners();
        jumpAnimator.cancel();
    }
}
