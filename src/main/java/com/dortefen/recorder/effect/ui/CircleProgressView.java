/*
 * Draws a ring progress indicator: a translucent full circle with a clockwise arc from the top
 * whose sweep is the percentage given to setProgress. The ring size and stroke come from the
 * circleType attribute at construction, and the colors come from style attributes with resource
 * defaults. onMeasure reports a fixed square, so layout sizes have no effect.
 */
package com.dortefen.recorder.effect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.video.R;

public class CircleProgressView extends View {
    private RectF arcBounds;
    private Paint paint;

    private int backgroundColor;
    private int progressColor;

    private int strokeWidth;

    private int viewSize;

    private int mProgress;

    //圆环颜色样式
    private final static int giftType = 0;
    private int circleType = giftType;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw the background arc.
        paint.setColor(backgroundColor);
        // Alpha is applied after setColor because setColor replaces the alpha with the color's
        // own.
        paint.setAlpha(160);
        // Starts at 270 degrees, the top of the circle, with a full 360 degree sweep.
        canvas.drawArc(arcBounds, 270, 1 * 360, false, paint);

        if (mProgress > 0) {
            // setColor on the next line overrides this zero alpha, so the arc takes the progress
            // color's own alpha.
            paint.setAlpha(0);
            paint.setColor(progressColor);

            //Draw the progress arc.
            float currentAngle = 360 * mProgress /100;
            // The angle uses integer division: progress 33 gives 11880/100 = 118 degrees, and 100
            // gives a full circle.
            canvas.drawArc(arcBounds, 270, currentAngle, false, paint);
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.WBVS_CircleProgressViewAttr);

            circleType = a.getInt(R.styleable.WBVS_CircleProgressViewAttr_circleType, 0);
            if (a != null) {
                a.recycle();
            }
        }
        mProgress = 0;

        int WidthSize;
        int HeightSize;
        if (circleType == 1) {
            strokeWidth = dip2px(context, 4.f);
            WidthSize = 45;
            HeightSize = 45;
        } else {
            strokeWidth = dip2px(context, 8.f);
            WidthSize = 65;
            HeightSize = 65;
        }

        // Insetting the arc box by half the stroke keeps the stroke's outer edge inside the view.
        // At density 2 with type 0, a 16px stroke gives a box from 8 to 130 px.
        int left = strokeWidth / 2;
        int top = strokeWidth / 2;
        int right = dip2px(context, WidthSize);
        int bottom = dip2px(context, HeightSize);

        arcBounds = new RectF(left, top, right, bottom);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        int padding = strokeWidth / 2;
        // Width plus half a stroke, e.g. 130 + 8 = 138 px at density 2, used for both sides.
        viewSize = dip2px(context, WidthSize) + padding;

        setBackgroundColor(getResources().getColor(R.color.wbvs_transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the square computed in initView.
        setMeasuredDimension(viewSize, viewSize);
    }

    private void loadColors(Context context, AttributeSet attrs) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.WBVS_CircleProgressStyle);

        progressColor = typedArray.getColor(R.styleable.WBVS_CircleProgressStyle_circleprogressColor, getResources().getColor(R.color.wbvs_video_download_progress_red));
        backgroundColor = typedArray.getColor(R.styleable.WBVS_CircleProgressStyle_circlebackgroundColor, getResources().getColor(R.color.wbvs_video_download_progress_bg));
    }

    public CircleProgressView(Context context) {
        super(context);
        initView(context, null);
        loadColors(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        loadColors(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
        loadColors(context, attrs);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 8dp at density
        // 1.33 gives 10.64 + 0.5, stored as 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
