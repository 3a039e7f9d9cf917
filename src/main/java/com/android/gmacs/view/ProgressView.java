package com.android.gmacs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills as a transfer goes (state 1); at state 0 it shows a play mark's circle only. */
public class ProgressView extends View {
    public interface AnimListener {
        void onAnimationFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private float percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // In pixels, not dp.
        paint.setStrokeWidth(6);
        paint.setColor(0xFFFFFFFF);
    }

    public int getState() { return state; }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public float getPercent() { return percent; }

    public void setPercent(float percent) {
        // Clamped to 0..1: 1.4 draws a full ring, -0.2 an empty one.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void smoothToPercent(float target, final AnimListener listener) {
        // Starts from the current percent, so the ring goes on from where it stands; the target is
        // clamped the same way.
        ValueAnimator a = ValueAnimator.ofFloat(percent, Math.max(0, Math.min(1, target)));
        a.setDuration(200);
        a.addUpdateListener(v -> setPercent((Float) v.getAnimatedValue()));
        if (listener != null) {
            a.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) { listener.onAnimationFinish(); }
            });
        }
        a.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 4 px margin keeps the 6 px stroke inside the view: a 100x80 view gives r = 36.
        float r = Math.min(getWidth(), getHeight()) / 2f - 4;
        RectF box = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawOval(box, paint);
        if (state == 1) {
            // The paint is shared with the outline, so its style is set back after the wedge.
            paint.setStyle(Paint.Style.FILL);
            // Starts at the top (-90) and goes clockwise: percent 0.25 sweeps 90 degrees.
            canvas.drawArc(box, -90, 360 * percent, true, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
