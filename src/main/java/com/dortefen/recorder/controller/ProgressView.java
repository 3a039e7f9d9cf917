package com.dortefen.recorder.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.recorder.ProgressClip;
import com.dortefen.recorder.ProgressListener;
import com.dortefen.recorder.RecordConfiguration;

import java.util.List;

/**
 * The recording's progress bar: the full width is 8 s; each clip is a segment (the one marked for
 * rollback in another colour), with a blinking cursor at the end.
 */
public class ProgressView extends View {
    /**
     * 8000 ms fills the screen's width: 4000 ms is half of it.
     */
    private static final int FULL_MS = 8000;
    public int progressLength;
    public boolean blinkOn;
    /**
     * Not final: onDetachedFromWindow sets it to null.
     */
    public Handler mHandler = new Handler();
    public final Runnable blinkTask = new ProgressTicker(this);
    private final Paint paint = new Paint();
    private List<ProgressClip> clips;
    private ProgressListener listener;
    private int lastCount;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The first blink comes 500 ms after creation.
        mHandler.postDelayed(blinkTask, 500);
    }

    public void setProgressClipList(List<ProgressClip> clips) {
        this.clips = clips;
    }

    /** The bar belongs to the controller whose clips it shows. */
    public void setParent(RecordController parent) {
    }

    public void setLisenter(ProgressListener listener) {
        this.listener = listener;
    }

    /** Marks where the special clip that follows begins. */
    public void markSpecialPoint() {
        invalidate();
    }

    public boolean isFull() {
        // Measured against the screen's width in pixels, not this view's width.
        return progressLength >= getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether the clips are long enough to go on to the next step. */
    public boolean canProceedNext() {
        long total = 0;
        // clips must be set before this; it counts displayMs against minDuration.
        for (ProgressClip clip : clips) {
            total += clip.displayMs;
        }
        return total >= RecordConfiguration.getInstance(getContext()).minDuration;
    }

    /** Also measures the clips, so progressLength is current as soon as they change. */
    @Override
    public void invalidate() {
        long total = 0;
        for (ProgressClip clip : clips == null ? java.util.Collections.<ProgressClip>emptyList() : clips) {
            total += clip.displayMs;
        }
        // Multiplied as a long before the division, so the product can't overflow int: 4000 ms on
        // a 1080-pixel screen gives 540.
        progressLength = (int) (total * getResources().getDisplayMetrics().widthPixels / FULL_MS);
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getResources().getDisplayMetrics().widthPixels;
        float x = 0;
        // onDraw needs clips set; a null list throws here.
        for (ProgressClip clip : clips) {
            float end = x + (float) clip.displayMs * width / FULL_MS;
            paint.setColor(clip.state == 2 ? Color.RED : clip.state == 3 ? Color.YELLOW : 0xFFFF552E);
            // end - 1 leaves a one-pixel gap between clips.
            canvas.drawRect(x, 0, end - 1, getHeight(), paint);
            x = end;
        }
        if (blinkOn) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(x, 0, x + 4, getHeight(), paint);
        }
        // A drop in the clip count since the last draw counts as a finished rollback, so the
        // listener fires during drawing.
        if (clips.size() < lastCount && listener != null) {
            listener.onClipRollbackDone();
        }
        lastCount = clips.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(blinkTask);
        // Once detached, the blink doesn't restart on reattach, and any later use of mHandler
        // throws.
        mHandler = null;
    }
}
