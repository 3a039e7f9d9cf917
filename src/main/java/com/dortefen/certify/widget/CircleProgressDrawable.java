/*
 * Draws a circular record button: a white ring, a colored arc that sweeps clockwise from the top,
 * and an inner filled rounded shape carrying a fixed label or a countdown number, or a filled
 * triangle instead when showingTick is set. start() runs three ObjectAnimators together through
 * private Property objects: over 7 seconds the arc grows to 360 degrees and the count falls to 0,
 * while over half a second the inner shape shrinks toward a rounded square. Ring and triangle
 * geometry is computed in onBoundsChange, so bounds must be set before draw. Every setter except
 * setCount calls invalidateSelf, so a new count shows on the next redraw caused by another value.
 */
package com.dortefen.certify.widget;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.Property;
import android.view.animation.LinearInterpolator;

public class CircleProgressDrawable extends Drawable implements Animatable {

    /**
     * One linear interpolator is shared by all instances, so each value changes at a constant
     * rate.
     */
    private final static LinearInterpolator interpolator = new LinearInterpolator();

    private float strokeWidth;

    private Paint paint;

    private TextPaint textPaint;

    private int color;

    private final RectF arcBounds = new RectF();

    /**
     * Countdown value. countAnimator starts from whatever this holds, so on the first start it
     * runs from 7 down to 0.
     */
    private int count = 7;

    /**
     * Extra inset in pixels for the inner shape. It is animated from its current value up to
     * strokeWidth.
     */
    private float rectProgress;

    private boolean running;

    private boolean showingTick;

    private Path tickPath = new Path();

    /**
     * Length of the progress arc in degrees, measured clockwise from the top (-90).
     */
    private float sweepAngle;

    private ObjectAnimator countAnimator;

    private ObjectAnimator angleAnimator;

    private ObjectAnimator rectAnimator;

    private final RectF textBounds = new RectF();

    public CircleProgressDrawable(int color, float strokeWidth, float textSize) {

        this.strokeWidth = strokeWidth;

        this.color = color;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        setupAnimators();
    }

    private void setupAnimators() {
        // Each animator gets only an end value, so ObjectAnimator reads the start value from the
        // Property getter when it starts. With default fields the arc goes from 0 to 360 while the
        // count goes from 7 to 0 over the same 7000 ms, which is about 51.4 degrees per count
        // step.
        angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, 360);
        angleAnimator.setInterpolator(interpolator);
        angleAnimator.setDuration(7000);

        countAnimator = ObjectAnimator.ofInt(this, countProperty, 0);
        countAnimator.setInterpolator(interpolator);
        countAnimator.setDuration(7000);

        rectAnimator = ObjectAnimator.ofFloat(this, rectProperty, strokeWidth);
        rectAnimator.setInterpolator(interpolator);
        rectAnimator.setDuration(500);
    }

    public float getAngle() {
        return sweepAngle;
    }

    public float getRectProgress() {
        return rectProgress;
    }

    public void setAngle(float angle) {
        sweepAngle = angle;
        invalidateSelf();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShowingTick(boolean showingTick) {
        this.showingTick = showingTick;
        invalidateSelf();
    }

    public void setRectProgress(float progress) {
        this.rectProgress = progress;
        invalidateSelf();
    }

    public int getCount() {
        return count;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The style and color are reset on every draw because the same Paint is switched to FILL
        // and to the progress color further down.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        if (showingTick) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(tickPath, paint);
        } else {
            paint.setColor(color);
            canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);

            paint.setStyle(Paint.Style.FILL);

            textBounds.set(arcBounds);
            // Example: with strokeWidth 10 and arcBounds 100 tall, progress 0 gives inset 12,
            // height 76 and radius 38, which is a circle. Progress 10 gives inset 22, height 56
            // and radius 28-15=13, which is a smaller rounded square.
            float insetX = strokeWidth * 1.2f + rectProgress;
            textBounds.inset(insetX, insetX);
            float radius = textBounds.height() / 2f - rectProgress * 1.5f;
            canvas.drawRoundRect(textBounds, radius, radius, paint);

            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            // Centers the text vertically. Example: bounds 20..80 with font top -30 and bottom 8
            // give y = (100 - (-22)) / 2 = 61.
            float y = (textBounds.bottom + textBounds.top - (metrics.bottom + metrics.top))/ 2f;
            // The fixed label shows while idle, and the countdown number shows while running.
            if (!isRunning()) {
                canvas.drawText("录制", textBounds.centerX(), y, textPaint);
            } else {
                canvas.drawText(String.valueOf(count), textBounds.centerX(), y, textPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each edge is moved in by half the stroke plus 0.5 so the ring's stroke stays inside the
        // bounds. Example: bounds 0..100 with strokeWidth 8 give 4.5..95.5.
        arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f;
        arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
        // Rebuilt on every bounds change as a closed right-pointing triangle: top-left point,
        // middle-right point, bottom-left point. The x offsets come only from strokeWidth and
        // arcBounds.right.
        tickPath.reset();
        float paddingLeft = strokeWidth * 5;
        float paddingTop = strokeWidth * 4;
        tickPath.moveTo(paddingLeft + strokeWidth * 1.3f, paddingTop);
        tickPath.lineTo(arcBounds.right - paddingLeft + strokeWidth * 1.3f, arcBounds.centerY());
        tickPath.lineTo(paddingLeft + strokeWidth * 1.3f, arcBounds.bottom - paddingTop);
        tickPath.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // The running guard ignores repeated start calls. showingTick is cleared so the arc and
        // count are drawn.
        if (!isRunning()) {
            running = true;
            showingTick = false;
            countAnimator.start();
            angleAnimator.start();
            rectAnimator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // cancel() leaves each value where it stopped, and a later start() animates onward from
        // those values because the start values are read from the getters.
        if (isRunning()) {
            running = false;
            showingTick = false;
            countAnimator.cancel();
            angleAnimator.cancel();
            rectAnimator.cancel();
            invalidateSelf();
        }
    }

    /**
     * These Property objects let ObjectAnimator read and write this drawable's private state
     * through its getters and setters.
     */
    private Property<CircleProgressDrawable, Float> angleProperty = new Property<CircleProgressDrawable, Float>(Float.class, "angle") {
        @Override
        public Float get(CircleProgressDrawable object) {
            return object.getAngle();
        }

        @Override
        public void set(CircleProgressDrawable object, Float value) {
            object.setAngle(value);
        }
    };

    private Property<CircleProgressDrawable, Float> rectProperty = new Property<CircleProgressDrawable, Float>(Float.class, "rect") {
        @Override
        public Float get(CircleProgressDrawable object) {
            return object.getRectProgress();
        }

        @Override
        public void set(CircleProgressDrawable object, Float value) {
            object.setRectProgress(value);
        }
    };

    private Property<CircleProgressDrawable, Integer> countProperty = new Property<CircleProgressDrawable, Integer>(Integer.class, "rect") {
        @Override
        public void set(CircleProgressDrawable object, Integer value) {
            object.setCount(value);
        }

        @Override
        public Integer get(CircleProgressDrawable object) {
            return object.getCount();
        }
    };
}
