/*
 * Composes a group avatar from up to four member bitmaps, each center-cropped and drawn as a tile
 * inside a white circle of the target size, with a light gray ring stroked around it. onCompose
 * first substitutes a default avatar for missing bitmaps. It then picks a tile layout by container
 * count and asks getRect for each tile's source rectangle. Any count other than one to four yields
 * just the circle and ring.
 */
package com.android.gmacs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.android.gmacs.R;
import com.android.gmacs.downloader.oneshot.image.ImageLoader;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.GmacsUtils;

import java.util.ArrayList;

/**
 * 组合会话头像拼接策略
 */

public class MultiImageComposer implements ImageLoader.MultiImageComposer {
    /**
     * Size in pixels of the composed bitmap, and also the aspect ratio getRect crops every source
     * to.
     */
    private int maxWidth;
    private int maxHeight;

    public MultiImageComposer(int maxWidth, int maxHeight){
        this.maxWidth=maxWidth;
        this.maxHeight=maxHeight;
    }

    @Override
    public Bitmap onCompose(ArrayList<ImageLoader.ImageContainer> containers) {
        float halfWidth=maxWidth/2.0f;
        float halfHeight=maxHeight/2.0f;
        // Each tile edge is pulled back half a gap from the center line, so neighbouring tiles sit
        // a full 1 dp apart. For example, at 100 px with 1 dp = 2 px, all is 1, so the left tile
        // ends at 49 and the right one starts at 51.
        float all=GmacsUtils.dipToPixel(1)/2f;//间距的一半

        Bitmap defaultBitmap=null;
        for (ImageLoader.ImageContainer container:containers){
            if (container.getBitmap()==null){
                // The default avatar is decoded at most once per call and shared by every
                // container lacking a bitmap. setBitmap writes it back into that container.
                if (defaultBitmap==null){
                    defaultBitmap= BitmapFactory.decodeResource(GmacsEnvi.appContext.getResources(), R.drawable.gmacs_ic_default_avatar);
                }
                container.setBitmap(defaultBitmap);
            }
        }
        Bitmap dst = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        //画底图
        canvas.drawCircle(halfWidth,halfHeight,halfHeight,paint);
        // SRC_ATOP paints the source only where the destination already has alpha, so each tile is
        // clipped to the white circle drawn above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // For four members, a 2x2 grid of quadrants in container order: left-top, right-top,
        // left-bottom, right-bottom.
        if (containers.size()==4){
            Bitmap left_top = containers.get(0).getBitmap();
            rectF.left = 0;
            rectF.right = halfWidth - all;
            rectF.top = 0;
            rectF.bottom = halfHeight - all;
            canvas.drawBitmap(left_top, getRect(left_top, maxWidth, maxHeight), rectF, paint);

            Bitmap right_top = containers.get(1).getBitmap();
            rectF.left = halfWidth + all;
            rectF.right = maxWidth;
            rectF.top = 0;
            rectF.bottom = halfHeight - all;
            canvas.drawBitmap(right_top, getRect(right_top, maxWidth, maxHeight), rectF, paint);

            Bitmap left_bottom = containers.get(2).getBitmap();
            rectF.left = 0;
            rectF.right = halfWidth - all;
            rectF.top = halfHeight + all;
            rectF.bottom = maxHeight;
            canvas.drawBitmap(left_bottom, getRect(left_bottom, maxWidth, maxHeight), rectF, paint);

            Bitmap right_bottom = containers.get(3).getBitmap();
            rectF.left = halfWidth + all;
            rectF.right = maxWidth;
            rectF.top = halfHeight + all;
            rectF.bottom = maxHeight;
            canvas.drawBitmap(right_bottom, getRect(right_bottom, maxWidth, maxHeight), rectF, paint);
        }else if (containers.size()==3){
            Bitmap top_center = containers.get(0).getBitmap();
            // For three members, the first is centered on top, from a quarter to three quarters of
            // the width, and the other two fill the bottom halves.
            rectF.left = maxWidth*1.0f/4;
            rectF.right = maxWidth-rectF.left;
            rectF.top = 0;
            rectF.bottom = halfHeight-all;
            canvas.drawBitmap(top_center, getRect(top_center, maxWidth, maxHeight), rectF, paint);

            Bitmap left_bottom = containers.get(1).getBitmap();
            rectF.left = 0;
            rectF.right = halfWidth-all;
            rectF.top = halfHeight+all;
            rectF.bottom = maxHeight;
            canvas.drawBitmap(left_bottom, getRect(left_bottom, maxWidth, maxHeight), rectF, paint);

            Bitmap right_bottom = containers.get(2).getBitmap();
            rectF.left = halfWidth+all;
            rectF.right = maxWidth;
            rectF.top = halfHeight+all;
            rectF.bottom = maxHeight;
            canvas.drawBitmap(right_bottom, getRect(right_bottom, maxWidth, maxHeight), rectF, paint);
        } else if (containers.size()==2){
            Bitmap left = containers.get(0).getBitmap();
            rectF.left = 0;
            rectF.right = halfWidth-all;
            // For two members, left and right halves, each vertically centered between a quarter
            // and three quarters of the height.
            rectF.top = maxHeight/4.0f;
            rectF.bottom = maxHeight-rectF.top;
            canvas.drawBitmap(left, getRect(left, maxWidth, maxHeight), rectF, paint);

            Bitmap right = containers.get(1).getBitmap();
            rectF.left = halfWidth+all;
            rectF.right = maxWidth;
            rectF.top = maxHeight/4.0f;
            rectF.bottom = maxHeight-rectF.top;
            canvas.drawBitmap(right, getRect(right, maxWidth, maxHeight), rectF, paint);
        } else if (containers.size()==1){
            Bitmap center = containers.get(0).getBitmap();
            // For one member, a centered tile inset by a quarter on every side, half the target
            // width and height.
            rectF.left = maxWidth/4.0f;
            rectF.right = maxWidth-rectF.left;
            rectF.top = maxHeight/4.0f;
            rectF.bottom = maxHeight-rectF.top;
            canvas.drawBitmap(center, getRect(center, maxWidth, maxHeight), rectF, paint);
        }

        //画边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ebebeb"));
        // The ring is drawn after the tiles so it lies over their edges. The SRC_ATOP mode is
        // still set on the paint here.
        paint.setStrokeWidth(GmacsUtils.dipToPixel(0.5f));
        canvas.drawCircle(halfWidth,halfHeight,halfHeight,paint);


        return dst;
    }

    /**
     * 按目标宽高比在图片中居中截取的矩形区域
     */
    private Rect getRect(Bitmap bitmap, int maxWidth, int maxHeight) {
        Rect rect = new Rect();
        // Compares aspect ratios by cross-multiplying. A relatively wider source is trimmed left
        // and right, otherwise top and bottom.
        if (bitmap.getWidth() * maxHeight > bitmap.getHeight() * maxWidth) {
            // For example, a 200x100 bitmap with a 100x100 target gives left (200 - 100) / 2 = 50
            // and right 150, a centered 100x100 square.
            rect.left = (int) ((bitmap.getWidth() - bitmap.getHeight() * 1.0f * maxWidth / maxHeight) / 2f);
            rect.right = bitmap.getWidth() - rect.left;
            rect.top = 0;
            rect.bottom = bitmap.getHeight();
        } else {
            rect.left = 0;
            rect.right = bitmap.getWidth();
            rect.top = (int) ((bitmap.getHeight() - bitmap.getWidth() * 1.0f * maxHeight / maxWidth) / 2f);
            rect.bottom = bitmap.getHeight() - rect.top;
        }
        return rect;
    }
}
