/*
 * Draws a separately supplied bitmap through a color matrix filter, so one picture can be shown
 * with different color effects. setValues stores a 20-value matrix, and onDraw builds a
 * ColorMatrixColorFilter from it on each draw; with no stored matrix an identity matrix is used
 * and colors stay unchanged. setmBitmap swaps the picture, drops any stored matrix and asks for a
 * redraw.
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dortefen.bangbang.uicomponents.base.IMImageView;

public class IMCustomImageView extends IMImageView {

    /** 画笔 */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**原始图片*/
    private Bitmap mBitmap ;

    /** 矩阵 */
    private float[] colorMatrixValues;

    public IMCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置对bitmap操作的矩阵值
     * @param matrixValues 至少20个值
     */
    public void setValues(float[] matrixValues){

        float[] array = matrixValues;
        if (array != null) {

            // A fresh 20-entry array is made, so later changes to the caller's array do not reach
            // this view; a shorter array makes the copy throw ArrayIndexOutOfBoundsException, and
            // a null one keeps the previous values.
            colorMatrixValues = new float[20];
            for ( int i = 0; i < 20; i++) {
                colorMatrixValues[i] = array[i];
            }
        }
    }

    /**
     * super.onDraw is not called, so only mBitmap is painted, 8 pixels in from the top-left; with
     * no bitmap set nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setAntiAlias(true);
        if (colorMatrixValues != null && colorMatrixValues.length != 0) {

            ColorMatrix cm = new ColorMatrix();
            cm.set(colorMatrixValues);
            // 设置画笔的颜色过滤器
            ColorFilter filter = new ColorMatrixColorFilter(cm);
            mPaint.setColorFilter(filter);

            if (mBitmap != null) {

                // 获取Bitmap的宽高
                int bw = mBitmap.getWidth();
                int bh = mBitmap.getHeight();

                Matrix matrix = new Matrix();
                // createBitmap with an identity Matrix over the full width and height gives an
                // unscaled copy of mBitmap, which is drawn with the filtered paint.
                canvas.drawBitmap(Bitmap.createBitmap(mBitmap, 0, 0, bw, bh,
                        matrix, true), 8,8, mPaint);
            }
        }else{

            // A new ColorMatrix is the identity, so colors pass through unchanged; it also
            // replaces any filter an earlier draw left on the shared paint.
            ColorMatrix cm = new ColorMatrix();
            // 设置画笔的颜色过滤器
            ColorFilter filter = new ColorMatrixColorFilter(cm);
            mPaint.setColorFilter(filter);

            if (mBitmap != null) {

                // 获取Bitmap的宽高
                int bw = mBitmap.getWidth();
                int bh = mBitmap.getHeight();

                Matrix matrix = new Matrix();
                canvas.drawBitmap(Bitmap.createBitmap(mBitmap, 0, 0, bw, bh,
                        matrix, true), 8,8, mPaint);
            }
        }
    }

    /**
     * Returns the stored array itself, or null before any setValues and after setmBitmap.
     */
    public float[] getArray(){

        return  colorMatrixValues;
    }

    public void setmBitmap(Bitmap bmp){
        mBitmap = bmp;
        // Clearing the matrix shows the new picture in its own colors until setValues runs again;
        // invalidate schedules onDraw.
        colorMatrixValues = null;
        invalidate();
    }

}
