/*
 * Renders one watermark element, an image or a text, into an offscreen bitmap sized against the
 * host ImageViewTouch's width, and draws it on the host canvas rotated about its display
 * rectangle. setup must run before draw, getHitArea or onTouchDown, because it creates mMatrix and
 * cropRect, and invalidate derives displayRect and drawMatrix from them. Touch points are first
 * turned back by -rotation about the display rectangle's center, so every edge and corner test is
 * done in the unrotated frame. A touch inside an editable text's select rect opens a popup whose
 * listeners write the edited text into elements.text and rerender bitmap; selection state in
 * stateFlags sets the border drawable's state and the outline alpha.
 */
package com.dortefen.watermask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.recorder.util.LogUtils;
import com.dortefen.video.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerView {

    /**
     * State sets handed to borderDrawable.setState by updateDrawableState, one per selection/mode
     * combination.
     */
    private static final int[] EMPTY_STATE =  new int[0];
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    private static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};

    private static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};

    /**
     * Callback fired from onTouchDown when a close icon exists and the touch lands within the edge
     * threshold of the top-left corner.
     */
    public interface OnStickerTouchListener {
        void onStickerTouch();
    }

    private OnStickerTouchListener stickerTouchListener;

    /**
     * StickerDrawable wrapping the rendered bitmap; its content size feeds computeRatio and
     * setScale writes its minimum size.
     */
    private StickerContent bitmapHolder;
    private StickerContent stickerContent;

    private Drawable borderDrawable;
    private Drawable topIcon, closeIcon, flipIcon;
    /**
     * Half sizes of each icon, computed in the constructor only for icons that are non-null.
     */
    private int topIconHalfWidth, topIconHalfHeight;
    private int closeIconHalfWidth, closeIconHalfHeight;
    private int flipIconHalfWidth, flipIconHalfHeight;

    /**
     * mode 1 selects the focused or plain selected border state, any other value the
     * selected-and-pressed state; flags is tested bit by bit in getHitArea to allow each edge.
     */
    @SuppressWarnings("unused")
    private int flags, mode;
    /**
     * Copy of the matrix given to setup; maps cropRect into view coordinates to produce
     * displayRect.
     */
    public Matrix mMatrix;

    /**
     * Reused on every draw to hold displayRect grown by padding, so no rectangle is allocated per
     * frame.
     */
    private final RectF drawRect = new RectF();
    /**
     * Copy of the setup rectangle, while cropRect keeps the caller's own RectF object, so later
     * changes made through that reference reach getTransformedCropRect.
     */
    private RectF initialCropRect;
    private RectF cropRect;
    /**
     * cropRect mapped through mMatrix; recomputed by invalidate and used for drawing and hit
     * testing.
     */
    private RectF displayRect;

    /**
     * Rotation in degrees about the display rectangle's center; setup resets it to 0.
     */
    private float rotation = 0F;

    /**
     * Content width divided by height; setScale uses it to keep the aspect ratio.
     */
    private float mRatio = 1;
    private boolean moveEnabled;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    /**
     * When set, draw returns before touching the canvas.
     */
    private boolean hidden;

    /**
     * Rotates the canvas about displayRect's center; rebuilt by invalidate.
     */
    private Matrix drawMatrix = new Matrix();
    private float[] touchPoint = new float[]{0, 0};

    /**
     * Outset applied to displayRect on every side for drawing and hit testing; 0 leaves it
     * unchanged.
     */
    private int padding = 0;
    private boolean centerEnabled = true;
    private Alignment alignment = Alignment.Center;

    private final Paint paint = new Paint();
    private Path path;
    private boolean needsRedraw = false;
    /**
     * Host view: supplies resources, context and the width every element size is scaled against.
     */
    public ImageViewTouch view;
    /**
     * Latest rendered element; replaced by each renderElements call from draw, setVisibleAlpha and
     * SubmitTextClickListener.
     */
    public Bitmap bitmap;

    public WatermarkElements elements;
    /**
     * Raw resource decoded for image elements and, when the element rect has a zero side, to size
     * the bitmap.
     */
    private int resourceId;

    /**
     * Set by showEditPopup and dismissed by SubmitTextClickListener after a non-empty submit.
     */
    PopupWindow popupWindow;

    private Bitmap renderedBitmap = null;
    private Bitmap decodedBitmap = null;
    private Bitmap imageBitmap = null;

    /**
     * renderElements reads resourceId, elements and view, so all three are assigned before the
     * first render; if the view is not yet laid out its width is 0, toViewPixels gives 0 and the
     * 600x600 fallback bitmap is used.
     */
    public StickerView(ImageViewTouch view,WatermarkElements elements,int resourceId) {
        this.view = view;
        this.resourceId=resourceId;
        this.elements=elements;

        bitmap = renderElements(elements);

        // The first rendered bitmap gives the holder its content size, which computeRatio then
        // reads.
        final StickerDrawable drawable = new StickerDrawable(this.view.getResources(), bitmap);
        drawable.setAntiAlias(true);

        bitmapHolder = drawable;
        bitmapHolder.setMinSize(defaultSize, defaultSize);

        moveEnabled = true;
        rotateEnabled = true;
        scaleEnabled = true;


        if (topIcon != null) {
            topIconHalfWidth = topIcon.getIntrinsicWidth() / 2;
            topIconHalfHeight = topIcon.getIntrinsicHeight() / 2;
        }

        if (closeIcon != null) {
            closeIconHalfWidth = closeIcon.getIntrinsicWidth() / 2;
            closeIconHalfHeight = closeIcon.getIntrinsicHeight() / 2;
        }

        if (flipIcon != null) {
            flipIconHalfWidth = flipIcon.getIntrinsicWidth() / 2;
            flipIconHalfHeight = flipIcon.getIntrinsicHeight() / 2;
        }

        // Must follow the holder's creation, since the ratio comes from the holder's content size.
        computeRatio();

        int size = -1;
        if (size > 0) {
            setScale(size);
        }
    }


    /**
     * Decodes the raw resource at full ARGB_8888 quality; BitmapFactory returns null when the
     * stream can't be decoded, and callers check for that. Synchronizing on this serializes
     * decodes from different threads.
     */
    protected Bitmap decodeBitmap(int resource) {
        synchronized (this) {
            InputStream is = view.getResources().openRawResource(resource);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return bitmap;
        }
    }

    /**
     * Sizes, allocates and fills a fresh ARGB_4444 bitmap for the element and stores it in
     * renderedBitmap; returns null if allocation or drawing runs out of memory.
     */
    public Bitmap renderElements(WatermarkElements elements) {
        double w,h;
        // With a zero-sized rect, the resource is decoded only to read its dimensions and is
        // recycled right after; if decoding fails, both sides fall back to 400*1.5 = 600.
        if(elements.rect.w==0||elements.rect.h==0){
            decodedBitmap=decodeBitmap(resourceId);
            LogUtils.d("NYF","bitmap:"+decodedBitmap);
            if(decodedBitmap!=null){
                w=decodedBitmap.getWidth();
                h=decodedBitmap.getHeight();
            }else{
                w=h=400*1.5f;
            }
            if(decodedBitmap!=null&&!decodedBitmap.isRecycled()){
                decodedBitmap.recycle();
                decodedBitmap=null;
            }
        }else{
            w = toViewPixels(elements.rect.w);
            h= toViewPixels(elements.rect.h);
        }
            // Rounding up keeps fractional sizes from truncating to a bitmap one pixel too small;
            // a zero or negative side falls back to 600x600.
            int tmpWidth = (int) Math.ceil(w), tmpHeight = (int)Math.ceil(h);
        try{

            if (tmpWidth > 0 && tmpHeight > 0) {
                renderedBitmap = Bitmap.createBitmap(tmpWidth, tmpHeight, Bitmap.Config.ARGB_4444);
            } else {
                renderedBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_4444);
            }

            LogUtils.d("NYF","tmpBitmap"+renderedBitmap);
            Canvas canvas = new Canvas(renderedBitmap);
            // Clears the canvas to fully transparent, so only the drawn element shows over the
            // host image.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);


            Paint destPaint = new Paint();
            int contentWidth, contentHeight;

            // Types other than "image" and "text" leave the bitmap transparent.
            if (elements.type.equals("image")) {

                imageBitmap = decodeBitmap(resourceId);

                // Content size comes from the element rect when both sides are nonzero, otherwise
                // from the decoded image, otherwise 600x600.
                if (elements.rect.w != 0 && elements.rect.h != 0) {
                    contentWidth = toViewPixels(elements.rect.w);
                    contentHeight = toViewPixels(elements.rect.h);
                } else if (imageBitmap != null) {
                    contentWidth = imageBitmap.getWidth();
                    contentHeight = imageBitmap.getHeight();
                } else {
                    contentWidth = 600;
                    contentHeight = 600;
                }


                int left = toViewPixels(elements.rect.x);
                int top = toViewPixels(elements.rect.y);
                // The source rect covers the whole image, so the image is scaled into the content
                // size at the origin.
                Rect newRect = new Rect(0, 0, contentWidth, contentHeight);
                // The source rect spans the whole image, so drawBitmap scales it to the content
                // size; without a decoded image nothing is drawn.
                Rect origRect = imageBitmap != null
                        ? new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight())
                        : new Rect(0, 0, contentWidth, contentHeight);

                if (imageBitmap != null) {
                    canvas.drawBitmap(imageBitmap, origRect, newRect, destPaint);
                }

                // The pixels are already copied into renderedBitmap, so the decoded source can be
                // recycled right away.
                if (imageBitmap != null && !imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                    imageBitmap = null;
                }
                System.gc();
            } else if (elements.type.equals("text")) {

                // All four text values go through the same width-based scaling call, so heights
                // scale by the view width as well.
                float x= DisplayUtils.getScaledWidth(view.getContext(), elements.rect.x, view.getWidth());
                float w1 = DisplayUtils.getScaledWidth(view.getContext(), elements.rect.w, view.getWidth());
                float h1 = DisplayUtils.getScaledWidth(view.getContext(), elements.rect.h, view.getWidth());

                //元素底边与视图高度相同时，Y按屏幕宽度减去元素高度计算
                float y;
                if(elements.rect.h + elements.rect.y==view.getHeight()){
                    y=DisplayUtils.getScreenWidth(view.getContext())-h1;
                }else{
                    y = DisplayUtils.getScaledWidth(view.getContext(), elements.rect.y, view.getWidth());
                }


                LogUtils.d("StickerView", "x:"+x+",y:"+y+",w:"+w1+",h:"+h1);
                LogUtils.d("StickerView", "text:"+elements.text.getResultString());

                String title;
                // A user edit stored in modifyvalue overrides the element's resource text.
                if(!TextUtils.isEmpty(elements.text.modifyvalue)){
                    title=elements.text.modifyvalue;
                }else{
                    title=elements.text.getResultString();
                }

                TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setAntiAlias(true);
                mTextPaint.setDither(true);
                mTextPaint.setFilterBitmap(true);
                // Color.parseColor throws IllegalArgumentException on a color string it can't
                // parse.
                mTextPaint.setColor(Color.parseColor(elements.text.textColor));

                if (elements.text.shadow != null) {
                    // shadow.alpha is a percentage of transparency applied to the text paint
                    // itself, e.g. 40 gives (1 - 0.4) * 255 = 153.
                    mTextPaint.setAlpha((int) ((1 - elements.text.shadow.alpha / 100f) * 255));
                }

                mTextPaint.setFakeBoldText(elements.text.font.bold);

                // font.size is in dp and is converted to pixels for the paint.
                int fontSize = DisplayUtils.dip2px(view.getContext(), elements.text.font.size);
                mTextPaint.setTextSize(fontSize );

                if (elements.text.shadow != null) {
                    mTextPaint.setShadowLayer(DisplayUtils.dip2px(view.getContext(), elements.text.shadow.radius), DisplayUtils.dip2px(view.getContext(), elements.text.shadow.x),
                            DisplayUtils.dip2px(view.getContext(), elements.text.shadow.y), Color.parseColor(elements.text.shadow.color));
                }

                // For a 40 px text size the baseline lands 30 px below y.
                float baseLineY = y + mTextPaint.getTextSize() * 3 / 4;  //Y轴上的基准位置

                Typeface typeface = Typeface.create("隶书",Typeface.NORMAL);
                mTextPaint.setTypeface(typeface);

                // Text starts at x = 0 in the bitmap, not at the scaled x.
                WatermarkText text = new WatermarkText(title, 0, baseLineY, w1, h1,mTextPaint);
                text.reset();

                boolean isdrawHorizontal = elements.text.vertical ? false : true;

                text.drawWatermark(canvas,isdrawHorizontal,elements);
                LogUtils.d("StickerView", "item.editable:"+elements.text.editable);
                // Editable text gets a dashed red outline; its alpha comes from the alpha field,
                // so after setVisibleAlpha(false) the outline is drawn fully transparent.
                if(elements.text.editable){
                    Paint   myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    myPaint.setColor(view.getResources().getColor(android.R.color.holo_red_light));
                    myPaint.setStyle(Paint.Style.STROKE);
                    myPaint.setStrokeWidth(3);
                    myPaint.setTextSize(fontSize);
                    PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                    myPaint.setPathEffect(effects);
                    myPaint.setAlpha(alpha);
                    // Top sits one text size above the baseline and bottom adds realHeight minus
                    // three quarters of the text size; the left edge is fixed at 10, and
                    // inset(-5,-5) then grows the box by 5 px on each side.
                    float top = baseLineY - myPaint.getTextSize() ;
                    float right = x + elements.text.realWidth;
                    float bottom = baseLineY+elements.text.realHeight -  3 * myPaint.getTextSize() / 4;
                    elements.text.firstDrawRect=new RectF(10, top, right, bottom);
                    elements.text.firstDrawRect.inset(-5,-5);
                    // txtSelectRect keeps the first computed box until SubmitTextClickListener
                    // clears it, so repeated renders don't move the touch area.
                    if(elements.text.txtSelectRect==null){
                        elements.text.txtSelectRect=new RectF(elements.text.firstDrawRect);
                    }

                    canvas.drawRect(elements.text.firstDrawRect,myPaint);
                }
            }

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        }catch(OutOfMemoryError oom){
            LogUtils.d("NYF","tmpWidth:"+tmpWidth+",tmpHeight:"+tmpHeight);
            renderedBitmap=null;
            Activity activity=((Activity)view.getContext());
            activity.runOnUiThread(new NoopRunnable(this));

        }

        return renderedBitmap;
    }

    /**
     * Alpha for the editable-text outline: 255 while selected, 0 otherwise.
     */
    public int alpha = 255;
    /**
     * Scales a design-space value to view pixels, e.g. 300 with design.w 750 on a 1080 px view
     * gives ceil(300 / 750 * 1080) = 432.
     */
    private int toViewPixels(int value) {
        return (int) Math.ceil(value / ((float) elements.design.w) * view.getWidth());
    }

    RectF lastRect = new RectF();
    Rect tempIntRect = new Rect();

    /**
     * @return Returns a transformed selection rectangle
     * based on the current matrix.
     */
    protected RectF getTransformedCropRect() {
        // mapRect works on a copy, so cropRect itself is not changed.
        return mapRect(mMatrix, cropRect);
    }

    /**
     * Cleans up all the objects and references.
     */
    public void dispose() {
        // Releases the listener and both bitmap references; the holder is not touched here.
        stickerTouchListener = null;
        stickerContent = null;

        if(bitmap!=null&&!bitmap.isRecycled()){
                bitmap.recycle();
                bitmap=null;
        }
        if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
            renderedBitmap.recycle();
        }
        renderedBitmap = null;
        System.gc();
    }

    /**
     * A negative inset grows the rectangle by padding on every side.
     */
    public void fillDisplayRect(RectF rect) {
        rect.set(displayRect);
        rect.inset(-padding, -padding);
    }

    /**
     * Draws inside a save/restore pair so the rotation applied by drawMatrix doesn't leak to later
     * host drawing.
     */
    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        fillDisplayRect(drawRect);

        final int saveCount = canvas.save();
        canvas.concat(drawMatrix);

        if (borderDrawable != null) {
            borderDrawable.setBounds((int) drawRect.left, (int) drawRect.top, (int) drawRect.right, (int) drawRect.bottom);
            borderDrawable.draw(canvas);
        }

        boolean isSelect = isSelected();
        boolean isFocus = isFocused();
        // The holder receives the bitmap from the previous render, then a fresh bitmap is rendered
        // for this frame.
        bitmapHolder.setBitmap(bitmap);
        bitmap = renderElements(elements);

        if (bitmap != null) {
            // A null source rect stretches the whole bitmap into displayRect.
            canvas.drawBitmap(bitmap, null, displayRect, null);
            canvas.restoreToCount(saveCount);
        }
    }

    public Rect getCropRect() {
        // Casting truncates each float coordinate toward zero.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    public RectF getCropRectF() {
        // Returns the live rectangle, so changes made by the caller affect this sticker.
        return cropRect;
    }

    /**
     * Translate to the origin, rotate, translate back: this turns the rectangle about its own
     * center, not about (0,0).
     */
    public Matrix computeRotationMatrix() {
        Matrix rotateMatrix = new Matrix();
        float px = cropRect.centerX();
        float py = cropRect.centerY();

        rotateMatrix.postTranslate(-px, -py);
        rotateMatrix.postRotate(rotation);
        rotateMatrix.postTranslate(px, py);

        return rotateMatrix;
    }

    public RectF mapRect(Matrix matrix, RectF rect) {
        RectF dst = new RectF(rect);
        matrix.mapRect(dst);
        return dst;
    }

    /**
     * Returns 1 for a miss, 64 for inside the extended area, edge bits 2, 4, 8 and 16 when both
     * scaling and the matching flags bit allow them, and 32 for the bottom-right corner. E.g.
     * screenRect (100,100)-(300,200), rotation 0, touch (290,195): it is 10 px from the right and
     * 5 px from the bottom, both under 40, so the result is 32.
     */
    public int getHitArea(float x, float y) {
        int retval = 1;

        // Crop area
        RectF screenRect = new RectF(displayRect);
        screenRect.inset(-padding, -padding);

        float[] pt = new float[]{x, y};
        Matrix tempMatrix = new Matrix();
        float px = screenRect.centerX();
        float py = screenRect.centerY();

        // Turning the point by -rotation about the center puts it in the unrotated frame, so plain
        // axis-aligned comparisons work.
        tempMatrix.postTranslate(-px, -py);
        tempMatrix.postRotate(-rotation);
        tempMatrix.postTranslate(px, py);
        tempMatrix.mapPoints(pt);
        px = pt[0];
        py = pt[1];

        final int edgeThreshold = 20 * 2;

        // Both checks extend the rectangle by 40 px on each side, so touches just outside the
        // border still count.
        final boolean verticalCheck = (py >= screenRect.top - edgeThreshold) && (py < screenRect.bottom + edgeThreshold);
        final boolean horizCheck = (px >= screenRect.left - edgeThreshold) && (px < screenRect.right + edgeThreshold);

        if (verticalCheck && horizCheck) {
            retval = 64;
        }

        if (scaleEnabled) {
            LogUtils.d("StickerView", "scale enabled");
            if ((Math.abs(screenRect.left - px) < edgeThreshold) && verticalCheck && BitMaskUtils.isFlagSet(flags, 2)) {
                LogUtils.d("StickerView", "left");
                retval |= 2;
            }

            if ((Math.abs(screenRect.right - px) < edgeThreshold) && verticalCheck && BitMaskUtils.isFlagSet(flags, 4)) {
                LogUtils.d("StickerView", "right");
                retval |= 4;
            }

            if ((Math.abs(screenRect.top - py) < edgeThreshold) && horizCheck && BitMaskUtils.isFlagSet(flags, 8)) {
                LogUtils.d("StickerView", "top");
                retval |= 8;
            }

            if ((Math.abs(screenRect.bottom - py) < edgeThreshold) && horizCheck && BitMaskUtils.isFlagSet(flags, 16)) {
                LogUtils.d("StickerView", "bottom");
                retval |= 16;
            }
        }

        if (rotateEnabled || scaleEnabled) {
            if (Math.abs(screenRect.right - px) < edgeThreshold) {
                if (Math.abs(screenRect.bottom - py) < edgeThreshold) {
                    if (verticalCheck && horizCheck) {
                        // Assignment rather than OR, so the corner result replaces any edge bits
                        // set above.
                        retval = 32;
                    }
                }
            }
        }

        if (moveEnabled) {
            if (retval == 1) {
                if (screenRect.contains((int) px, (int) py)) {
                    retval = 64;
                }
            }
        }
        LogUtils.d("StickerView", "retValue: " + retval);
        return retval;
    }
    private final static int defaultSize = 30;

    /**
     * Uses the same unrotation and 40 px threshold as getHitArea; the close test fires on the
     * top-left corner, and the text test runs on every touch, using displayRect without padding.
     */
    public void onTouchDown(float x, float y) {

        RectF screenRect = new RectF(displayRect);
        screenRect.inset(-padding, -padding);

        float[] pt = new float[]{x, y};
        Matrix tempMatrix = new Matrix();
        float px = screenRect.centerX();
        float py = screenRect.centerY();

        tempMatrix.postTranslate(-px, -py);
        tempMatrix.postRotate(-rotation);
        tempMatrix.postTranslate(px, py);
        tempMatrix.mapPoints(pt);
        px = pt[0];
        py = pt[1];

        final int edgeThreshold = 20 * 2;

        final boolean verticalCheck = (py >= screenRect.top - edgeThreshold) && (py < screenRect.bottom + edgeThreshold);
        final boolean horizCheck = (px >= screenRect.left - edgeThreshold) && (px < screenRect.right + edgeThreshold);


        if (closeIcon != null) {
            if ((Math.abs(screenRect.left - px) < edgeThreshold)) {
                if ((Math.abs(screenRect.top - py) < edgeThreshold)) {
                    if (verticalCheck && horizCheck) {
                        if (stickerTouchListener != null) {
                            stickerTouchListener.onStickerTouch();
                        }
                    }
                }
            }
        }
        handleTextTouch(displayRect,px,py);

    }

    /**
     * Opens the edit popup only for elements that have editable text and only when the point lies
     * in its select rect.
     */
    protected void handleTextTouch(final RectF screenRect,float px,float py){
        boolean is_show = false;
        if (elements!=null&&elements.text!=null) {
            boolean is_text_editable = elements.text.editable;
            if (is_text_editable) {
                is_show = is_text_editable && is_text_editable && isPointInTextRect(screenRect, (px), (py),elements.text.txtSelectRect);
            }
            LogUtils.d("StickerView", "is:" + is_show);
            if (is_show) {
                showEditPopup(elements);


            }
        }
    }

    /**
     * currRect is in bitmap coordinates and is shifted by borderRect's top-left into view
     * coordinates; e.g. a border at (100,200) and a select rect (5,10,105,60) give
     * (105,210,205,260). currRect must be non-null, which a render of editable text ensures.
     */
    private boolean isPointInTextRect(RectF borderRect,float x,float y,RectF currRect){
        currRect=new RectF(borderRect.left+currRect.left,borderRect.top+currRect.top,currRect.width()+borderRect.left+currRect.left,currRect.height()+currRect.top+borderRect.top);
        return currRect.contains(x,y);
    }

    /**
     * Keeps the resource order, so list positions line up with the adapter rows and with
     * RecommendItemClickListener's indices.
     */
    private List<String> getResourceTexts(WatermarkElements elements){
        List<String> vecText = new ArrayList<>();
        List<WatermarkElements.Rescources> vec = elements.text.resources;
        for (WatermarkElements.Rescources rescources : vec) {
            vecText.add(rescources.value);
        }
        return vecText;
    }

    /**
     * Each call builds a new popup and overwrites popupWindow, so SubmitTextClickListener
     * dismisses the most recent one.
     */
    public void showEditPopup(final WatermarkElements elements) {

        LayoutInflater inflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载弹出框的布局
        View contentView = inflater.inflate(R.layout.wb_sticker_popwindow, null);

        // 设置按钮的点击事件
        final EditText editText = contentView.findViewById(R.id.edit_txt);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final Button submitText = contentView.findViewById(R.id.use_btn);
        final ListView lv = (ListView) contentView.findViewById(R.id.recommend_list);

        // Prefills with the user's last edit if there is one, else with the resource text,
        // matching what renderElements draws.
        if (!TextUtils.isEmpty(elements.text.modifyvalue)) {
            editText.setText(elements.text.modifyvalue);
        } else {
            editText.setText(elements.text.getResultString());
        }
        editText.setSelection(editText.getText().length());
        editText.setOnClickListener(new HideListOnClickListener(this, lv));

        // Raw List so the same object can back the adapter and be indexed by
        // RecommendItemClickListener.
        List resourceList = getResourceTexts(elements);
        lv.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, resourceList));

        submitText.setOnClickListener(new SubmitTextClickListener(this, editText, elements));

        lv.setOnItemClickListener(new RecommendItemClickListener(this, editText, resourceList));

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup lets the EditText receive the soft keyboard, and ADJUST_RESIZE shrinks
        // the window so the keyboard doesn't cover the input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    public Matrix getMatrix() {
        // Returns the live matrix, not a copy.
        return mMatrix;
    }

    /**
     * @return Returns the current mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Requires setup to have run: getTransformedCropRect reads mMatrix and cropRect, and
     * displayRect is used without a null check when building drawMatrix.
     */
    public void invalidate() {
        displayRect = getTransformedCropRect();

        LogUtils.d("StickerView", "computeLayout: " + displayRect);
        if (displayRect != null && displayRect.left > 1200) {
            LogUtils.e("StickerView", "computeLayout: " + displayRect);
        }

        drawMatrix.reset();
        drawMatrix.postTranslate(-displayRect.centerX(), -displayRect.centerY());
        drawMatrix.postRotate(rotation);
        drawMatrix.postTranslate(displayRect.centerX(), displayRect.centerY());
    }

    /**
     * The longer side gets the full scale: with mRatio 2 and scale 100 the minimum is 100x50, with
     * mRatio 0.5 it is 50x100.
     */
    public void setScale(float scale) {
        if (mRatio >= 1) {
            bitmapHolder.setMinSize(scale, scale / mRatio);
        } else {
            bitmapHolder.setMinSize(mRatio * scale, scale);
        }
    }

    public void setMode(int newMode) {
        LogUtils.i("StickerView", "setMode: " + newMode);
        // Setting the same mode again leaves the border state untouched.
        if (newMode != mode) {
            mode = newMode;
            updateDrawableState();
        }
    }

    protected void updateDrawableState() {
        if (borderDrawable != null) {
            boolean isSelect = isSelected();
            boolean isFocus = isFocused();

            // Selected and mode 1 gives the focused or plain selected state; selected in any other
            // mode gives selected-pressed; unselected clears all states.
            if (isSelect) {
                if (mode == 1) {
                    if (isFocus) {
                        borderDrawable.setState(STATE_FOCUSED);
                    } else {
                        borderDrawable.setState(STATE_SELECTED);
                    }
                } else {
                    borderDrawable.setState(STATE_SELECTED_PRESSED);
                }
            } else {
                borderDrawable.setState(EMPTY_STATE);
            }
        }
    }

    public void setSelected(boolean is_selected) {
        LogUtils.d("StickerView", "setSelected: " + is_selected);
        // setVisibleAlpha rerenders on every call, even when the selection doesn't change.
        boolean isSelect = isSelected();
        LogUtils.d("NYF","is_selected != selected: "+(isSelect!=is_selected));
        setVisibleAlpha(is_selected);
        if (isSelect != is_selected) {
            // XOR only runs when the state differs, so it sets or clears the bit correctly.
            stateFlags ^= SELECTED_FLAG;
            updateDrawableState();
        }
    }

    /**
     * Both branches rerender because alpha only takes effect in the outline paint inside
     * renderElements.
     */
    public void setVisibleAlpha(boolean is_selected) {

        if (!is_selected) {
            alpha = 0;
            bitmap = renderElements(elements);
        } else {
            alpha = 255;
            bitmap = renderElements(elements);
        }
    }

    public boolean isSelected() {
        return (stateFlags & SELECTED_FLAG) == SELECTED_FLAG;
    }

    public boolean isFocused() {
        return (stateFlags & FOCUSED_FLAG) == FOCUSED_FLAG;
    }

    /**
     * Separate bits 1, 2 and 4; stateFlags starts with only the STATE_NONE bit, so neither
     * isSelected nor isFocused holds.
     */
    private int STATE_NONE =  1 << 0;
    private int SELECTED_FLAG = 1 << 1;
    private int FOCUSED_FLAG = 1 << 2;

    private int stateFlags = STATE_NONE;

    /**
     * mode starts at 0, so setMode(1) here always updates the border state; invalidate then
     * derives displayRect, which draw and touch handling need.
     */
    public void setup(Matrix matrix, RectF imageRect) {
        mMatrix = new Matrix(matrix);
        rotation = 0F;
        drawMatrix = new Matrix();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        path = new Path();

        initialCropRect = new RectF(imageRect);
        cropRect = imageRect;

        setMode(1);
        invalidate();
    }

    public StickerContent getBitmapHolder() {
        return bitmapHolder;
    }

    //隐藏之后重建位图容器
    public void rebuildBitmapHolder() {
        // Rerendering with the outline at alpha 0 first means the new holder wraps the
        // hidden-outline bitmap.
        setVisibleAlpha(false);
        view.postInvalidate();
        bitmapHolder = new StickerDrawable(view.getResources(), bitmap);
    }

    private void computeRatio() {
        // A value above 1 means the content is wider than tall, which picks setScale's first
        // branch.
        mRatio = bitmapHolder.getContentWidth() / bitmapHolder.getContentHeight();
    }

    public enum Alignment {
        Top,
        Bottom,
        Center
    }
}
