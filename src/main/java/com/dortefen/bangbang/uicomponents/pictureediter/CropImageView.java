/*
 * Shows a bitmap scaled to fit the view, with a sticker layer, an icon-bubble tag layer and a crop
 * overlay stacked on top of it. onMeasure fits the bitmap to the measure specs, stores the result
 * in measuredWidth and measuredHeight, and hands the fitted bitmap rect to the overlay; sticker
 * centring, bubble placement and bubble dragging all depend on those stored values, so they work
 * as intended only after a measure pass with a bitmap set. Stickers are loaded from URLs, kept in
 * two parallel lists of views and bounds, and edited through the overlay's CropRectListener
 * callbacks. Up to two bubbles can be dragged inside the bitmap rect, report clicks through
 * commonListener, and offer a reset of their text on a one-second long press. The context must be
 * an Activity, because the status bar height is read from its window.
 */
package com.dortefen.bangbang.uicomponents.pictureediter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.callback.KeyValueCallback;
import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.bangbang.uicomponents.util.ImageOptions;
import com.dortefen.bangbang.uicomponents.pictureediter.util.CalculateUtil;
import com.dortefen.bangbang.uicomponents.pictureediter.util.ImageFitUtils;
import com.dortefen.bangbang.uicomponents.pictureediter.cropwindow.CropOverlayView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CropImageView extends FrameLayout implements CropRectListener {

    public static final boolean DEBUG = true;

    /**
     * Keys passed to commonListener.accept: ACTION_OBJECT_ARRAY carries the current sticker count,
     * and ACTION_CLICK_SOMETHING carries the icon resource id stored in the clicked bubble's tag.
     */
    public static final String ACTION_OBJECT_ARRAY = "OBJECT_ARRAY_ACTION";
    public static final String ACTION_CLICK_SOMETHING = "CLICK_SOMETHING_ACTION";

    private FrameLayout stickerCanvas;
    private FrameLayout tagCanvas;
    private ImageView bgImageView;
    private CropOverlayView overlayView;
    /**
     * View size computed in onMeasure when a bitmap is set; both stay 0 until then. They are the
     * bounds for sticker centring, bubble margins and bubble clamping.
     */
    private int measuredWidth;
    private int measuredHeight;
    private Bitmap mBitmap;
    private KeyValueCallback commonListener;
    private int statusBarHeight;
    /**
     * Parallel lists: index i of stickerRects holds the view-coordinate bounds of the sticker at
     * index i of stickerObjects, so every add and remove must touch both at the same index.
     */
    private ArrayList<Rect> stickerRects = new ArrayList<Rect>();
    private ArrayList<Object> stickerObjects = new ArrayList<Object>();
    /**
     * Target of setRect and removeSelectedObject. It is set by addTags, selectSticker and
     * deleteTags.
     */
    private Object selectedObject;

    /**
     * Shared empty rect given to the overlay when there is no bitmap.
     */
    private static final Rect EMPTY_RECT = new Rect();

    //标签文字
    private IconBubbleView clickedBubble;
    /**
     * Bubbles on the tag canvas, at most two. Each bubble's tag holds its icon resource id, which
     * every lookup below parses back with Integer.valueOf.
     */
    private ArrayList<IconBubbleView> bubbles = new ArrayList<IconBubbleView>();
    /**
     * Set by the long-press runnable and cleared on down, up, cancel, and on a move that leaves
     * click range. reportBubbleClick checks it so that a release after a long press does not also
     * count as a click.
     */
    private boolean longPressTriggered = false;
    private Handler mHandler = new Handler();
    /**
     * Posted 1000 ms after a bubble's ACTION_DOWN and removed on release or on a real move. It
     * acts on clickedBubble, the last bubble touched. Bubbles that are empty or still show a
     * default label are skipped, so the delete dialog only appears for user text.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {

            String text = clickedBubble.getText();

            if (text.equals("") || text.equals("小区") || text.equals("我的信息")) {
                return;
            }

            longPressTriggered = true;
            vibrator.vibrate(50);

            showDeleteConfirm();
        }
    };
    private Vibrator vibrator;


    public CropImageView(Context context) {
        super(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors obtain the vibrator.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the children are looked up under this view. Registering
     * this as the overlay's rect listener routes all of the overlay's sticker callbacks back here.
     * The status bar height is read once and later used to turn raw drag coordinates into view
     * coordinates.
     */
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.crop_image_view,
                this, true);
        bgImageView = (ImageView) v.findViewById(R.id.crop_bg_image);
        stickerCanvas = (FrameLayout) v.findViewById(R.id.crop_canvas);
        tagCanvas = (FrameLayout) v.findViewById(R.id.tag_canvas);
        overlayView = (CropOverlayView) v.findViewById(R.id.crop_overlay_view);
        overlayView.setRectListener(this);
        statusBarHeight = getStatusBarHeight(context);
    }

    /**
     * Takes the top of the window's visible display frame. When that top is 0, it falls back to
     * reading the internal status_bar_height dimen through reflection; any failure there leaves
     * the result at 0. A context that is not an Activity throws ClassCastException at the cast.
     */
    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return statusBarHeight;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped in a Bundle under "instanceState";
        // onRestoreInstanceState unwraps the same key and passes any non-Bundle state straight
        // through.
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", parcelable);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Parcelable parcelable = ((Bundle) state).getParcelable("instanceState");
            super.onRestoreInstanceState(parcelable);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Fits the bitmap inside the specs and keeps its aspect ratio. Example: bitmap 2000x1000 with
     * AT_MOST 1080x1920 gives a width ratio of 0.54 while the height ratio stays infinite, so
     * width wins: desired size 1080x540, which resolveSize keeps as min(1080,1080) by
     * min(540,1920).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (mBitmap != null) {
            // Measures the children with the original specs before this view's own size is
            // replaced below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A height spec size of 0 is treated as the bitmap's own height, so the height ratio
            // stays infinite and width alone decides the fit.
            if (heightSpecSize == 0) {
                heightSpecSize = mBitmap.getHeight();
            }

            double viewToBitmapWidthRatio = Double.POSITIVE_INFINITY;
            double viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;

            // Calculate the ratios if we have to fit the whole image.
            if (widthSpecSize < mBitmap.getWidth()) {
                viewToBitmapWidthRatio =
                        (double) widthSpecSize / (double) mBitmap.getWidth();
            }
            if (heightSpecSize < mBitmap.getHeight()) {
                viewToBitmapHeightRatio = (double) heightSpecSize / (double) mBitmap.getHeight();
            }

            int desiredWidth;
            int desiredHeight;

            // Checks if either width or height needs to be fixed
            if (viewToBitmapWidthRatio != Double.POSITIVE_INFINITY || viewToBitmapHeightRatio != Double.POSITIVE_INFINITY) {
                // If either of the ratios is Infinity, then no change needed
                // Otherwise, use whichever one is lesser.
                if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {

                    // Width constrains, or equals height
                    desiredWidth = widthSpecSize;
                    desiredHeight = (int) (viewToBitmapWidthRatio * (double) mBitmap.getHeight());

                } else {
                    // Height constrains, or equals width
                    desiredWidth = (int) (viewToBitmapHeightRatio * (double) mBitmap.getWidth());
                    desiredHeight = heightSpecSize;
                }
            } else {
                // A bitmap that fits both spec sizes keeps its natural size before the spec modes
                // are applied.
                desiredWidth = mBitmap.getWidth();
                desiredHeight = mBitmap.getHeight();
            }

            //实际View的宽高
            desiredWidth = resolveSize(widthSpecMode, widthSpecSize, desiredWidth);
            desiredHeight = resolveSize(heightSpecMode, heightSpecSize, desiredHeight);

            measuredWidth = desiredWidth;
            measuredHeight = desiredHeight;

            // The same fitted rect is recomputed in clampBubble on each drag, so both must use the
            // same inputs.
            Rect bgRect = ImageFitUtils.getBitmapRect(mBitmap.getWidth(), mBitmap.getHeight(), measuredWidth, measuredHeight);

            overlayView.setBgBitmapRect(bgRect);

            setMeasuredDimension(measuredWidth, measuredHeight);

        } else {
            // Without a bitmap the view takes the spec sizes as given, and the measuredWidth and
            // measuredHeight fields keep their earlier values.
            overlayView.setBgBitmapRect(EMPTY_RECT);
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Writes the fitted size into the layout params so the parent sizes this view to the
        // image. It is skipped while either dimension is still 0.
        if (measuredWidth > 0 && measuredHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;

            setLayoutParams(layoutParams);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Stored for onMeasure and clampBubble; clampBubble reads its size, so a bitmap must be
        // set before any bubble is dragged.
        mBitmap = bitmap;
        // Load the bitmap reference into the image view
        bgImageView.setImageBitmap(mBitmap);

    }

    public void setCommonListener(KeyValueCallback listener) {
        this.commonListener = listener;
    }

    public void setImageResource(int imageResource) {
        // A resource id of 0 is ignored, and the current bitmap stays.
        if (imageResource != 0) {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
        }
    }

    /**
     * EXACTLY returns the spec size, AT_MOST returns the smaller of the desired and spec sizes,
     * and any other mode returns the desired size unchanged.
     */
    private static int resolveSize(int mode, int size, int desiredSize) {
        int result;
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(desiredSize, size);
            } else {
                result = desiredSize;
            }
        } else {
            result = size;
        }

        return result;
    }

    @Override
    public void setRect(int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        Rect rect = new Rect(left, top, right, bottom);

        if (selectedObject instanceof ImageView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((ImageView) selectedObject).getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            layoutParams.setMargins(left, top, right, bottom);

            ((ImageView) selectedObject).setLayoutParams(layoutParams);
        } else if (selectedObject instanceof IconBubbleView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((IconBubbleView) selectedObject).getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            layoutParams.setMargins(left, top, right, bottom);

            ((IconBubbleView) selectedObject).setLayoutParams(layoutParams);
        }

        for (int i = 0; i < stickerObjects.size(); i++) {
            // Matches by reference, the same identity that stickerObjects holds.
            if (stickerObjects.get(i) == selectedObject) {
                stickerRects.set(i, rect);
            }
        }
    }

    @Override
    public void onCanvasPress(int x, int y) {
        clearAllFocus();
    }

    @Override
    public void onCanvasClick(int x, int y) {
        boolean isContains = false;
        // Rects are tested in insertion order and the first hit wins, so where stickers overlap
        // the one added earlier is selected.
        for (int i = 0; i < stickerRects.size(); i++) {

            Rect rect = stickerRects.get(i);

            isContains = rect.contains(x, y);

            if (isContains) {

                selectSticker(stickerObjects.get(i));

                return;
            }
        }

        // Reached only on a miss, because a hit returns above; a miss drops the overlay's lock.
        if (!isContains) {
            removeRect();
        }
    }

    public void enableBubbleView(boolean enabled) {
        // The flag is read in each bubble's touch listener, where a disabled bubble ignores every
        // touch.
        for (int i = 0; i < bubbles.size(); i++) {
            IconBubbleView bubble = bubbles.get(i);
            bubble.setEnabled(enabled);
        }
    }

    public void enableCropOverlayView(boolean enabled) {
        overlayView.setEnabled(enabled);
    }

    public void removeRect() {
        // A null rect clears the overlay's locked rect.
        overlayView.setLockObjectRect(null);
    }

    @Override
    public void onRemoveRequested() {
        removeSelectedObject();
    }

    public void deleteTags() {
        // Removes the first sticker until none are left; each removal notifies commonListener, the
        // last time with a count of 0. Every loop shrinks the list because stickerObjects only
        // receives ImageViews from addTags.
        while (!stickerObjects.isEmpty()) {
            selectedObject = stickerObjects.get(0);
            removeSelectedObject();
        }
    }

    public void removeSelectedObject() {
        // Only ImageView selections are removed. The view leaves the canvas, the overlay lock is
        // cleared, and the matching index is removed from both parallel lists before the new count
        // is reported.
        if (selectedObject != null && selectedObject instanceof ImageView) {

            ImageView imageView = (ImageView) selectedObject;

            stickerCanvas.removeView(imageView);

            overlayView.setLockObjectRect(null);

            for (int i = 0; i < stickerObjects.size(); i++) {
                Object obj = stickerObjects.get(i);
                if (selectedObject.equals(obj)) {

                    stickerObjects.remove(i);
                    stickerRects.remove(i);

                    if (commonListener != null) {
                        commonListener.accept(ACTION_OBJECT_ARRAY, stickerObjects.size());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Loads the image asynchronously; the sticker exists only once loading completes with a
     * non-recycled bitmap, and a failed or cancelled load adds nothing. The sticker keeps the
     * bitmap's pixel size and is centred: in a 1080x540 view a 200x100 bitmap gets edges 440, 220,
     * 640, 320. Before the first measure it is placed at 0,0.
     */
    public void addTags(String url) {

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageLoader.getInstance().loadImage(url, ImageOptions.getDefaultOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {

                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();

                    float xx;
                    float y;

                    if (measuredWidth > 0 && measuredHeight > 0) {
                        xx = (measuredWidth - bitmapWidth) / 2.0f;
                        y = (measuredHeight - bitmapHeight) / 2.0f;
                    } else {
                        xx = 0;
                        y = 0;
                    }

                    imageView.setImageBitmap(bitmap);

                    // addView with no params gives the child the parent's default
                    // FrameLayout.LayoutParams, so the cast below works.
                    stickerCanvas.addView(imageView);

                    FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();

                    layoutParams.width = (int) bitmapWidth;
                    layoutParams.height = (int) bitmapHeight;

                    int left = (int) xx;
                    int top = (int) y;
                    int right = (int) (bitmapWidth + left);
                    int bottom = (int) (bitmapHeight + top);
                    // The right and bottom margin fields receive the right and bottom edges, the
                    // same form that setRect writes and selectSticker reads.
                    layoutParams.setMargins(left, top, right, bottom);

                    imageView.setLayoutParams(layoutParams);

                    Rect rect = new Rect(left, top, right, bottom);
                    stickerRects.add(rect);
                    stickerObjects.add(imageView);
                    // The new sticker becomes selected and is locked into the overlay at once, so
                    // it can be edited without a tap first.
                    selectedObject = imageView;

                    if (commonListener != null) {
                        commonListener.accept(ACTION_OBJECT_ARRAY, stickerObjects.size());
                    }

                    lockObjectRect(rect);

                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

    }

    /**
     * On the positive button, the text of the last touched bubble is reset, found through its icon
     * id tag; the negative button does nothing.
     */
    private void showDeleteConfirm() {

        IMAlert dialog = new IMAlert.Builder(getContext())
                .setInputEnabled(false)
                .setTitle("确定删除此标签？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setOnButtonClickListener(new IMAlert.AlertClickListener() {
                    @Override
                    public void onButtonClick(View button, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            resetBubbleText(Integer.valueOf(clickedBubble.getTag().toString()));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void showAllBubble(boolean visible) {
        // Hides or shows all bubbles at once through their shared canvas; GONE also removes the
        // canvas from layout.
        tagCanvas.setVisibility(visible ? VISIBLE : GONE);
    }

    public void resetBubbleText(int iconResId) {

        // Acts on the first bubble whose tag matches, then keeps its position while re-laying it
        // out for the new text width.
        for (int i = 0; i < bubbles.size(); i++) {
            IconBubbleView bubbleView = bubbles.get(i);
            if (Integer.valueOf(bubbleView.getTag().toString()) != iconResId) {
                continue;
            }
            // The location icon's default label is "小区". Every other icon gets "我的信息", the same
            // labels the long press and checkBubbleTextIsNotEmpty treat as unused.
            if (Integer.valueOf(bubbleView.getTag().toString()) == R.drawable.location_icon) {
                bubbleView.setText("小区");
            } else {
                bubbleView.setText("我的信息");
            }
            layoutBubble(bubbleView, false);
            break;

        }
    }

    public void addIconBubble(int iconResId, String text) {
        // Calls made once two bubbles exist are ignored.
        if (bubbles.size() == 2) {
            return;
        }

        final IconBubbleView bubble = new IconBubbleView(getContext());
        bubble.setIcon(getContext().getResources().getDrawable(iconResId));
        bubble.setTag(iconResId);
        bubble.setText(text);
        tagCanvas.addView(bubble);
        // Down records positions and starts the long-press timer. Move drags the bubble and
        // cancels the timer once the finger leaves click range. Up or cancel reports a click when
        // the finger stayed in range and no long press fired.
        bubble.setOnTouchListener(new OnTouchListener() {

            float downX;
            float downY;
            float downRawX;
            float downRawY;

            int upRawX;
            int upRawY;

            int deltaX;
            int deltaY;


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!view.isEnabled()) {
                    return false;
                }

                // Updated on every touch, so the long-press runnable and the delete dialog act on
                // the bubble touched last.
                clickedBubble = ((IconBubbleView) view);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();

                        downRawX = event.getRawX();
                        downRawY = event.getRawY();

                        longPressTriggered = false;

                        mHandler.postDelayed(longPressRunnable, 1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        upRawX = (int) event.getRawX();
                        upRawY = (int) event.getRawY();
                        boolean isEqual = CalculateUtil.isClick((int) (downRawX), (int) (downRawY), upRawX, upRawY);
                        reportBubbleClick(view, isEqual);

                        mHandler.removeCallbacks(longPressRunnable);
                        longPressTriggered = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new left edge is the raw finger X minus the finger's offset inside
                        // the bubble. Y also subtracts the status bar height and 45dp as the
                        // view's top. Example: density 3, status bar 72 px, rawY 800, downY 30
                        // gives 800 - 30 - 72 - 135 = 563.
                        deltaX = (int) (event.getRawX() - downX);
                        deltaY = (int) (event.getRawY() - downY - statusBarHeight - dip2px(45));

                        clampBubble(view, deltaX, deltaY);

                        boolean containEqual = CalculateUtil.isClick((int) (downRawX), (int) (downRawY), (int) event.getRawX(), (int) event.getRawY());
                        if (!containEqual) {
                            mHandler.removeCallbacks(longPressRunnable);
                            longPressTriggered = false;
                        }
                        break;
                }
                // Returning true keeps this listener receiving the rest of the gesture.
                return true;
            }

        });

        // Placed before it joins the list. With a measured view it is centred horizontally, with
        // its top at measuredHeight minus the default bottom margin.
        layoutBubble(bubble, true);
        bubbles.add(bubble);
    }

    /**
     * Keeps a dragged bubble inside the fitted bitmap rect. If the target rect is already inside,
     * it is used as is. Otherwise the first violated side, checked in the order left, top, right,
     * bottom, snaps to the edge, and the two sides across from it are then checked. Example:
     * bgRect (0,270,1080,810) with a 300x100 bubble at (-50,250) ends at left 0 and top 270.
     */
    private void clampBubble(View view, int x, int y) {
        Rect bgRect = ImageFitUtils.getBitmapRect(mBitmap.getWidth(), mBitmap.getHeight(), measuredWidth, measuredHeight);
        Rect go = new Rect(x, y, x + view.getWidth(), y + view.getHeight());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (bgRect.contains(go)) {
            layoutParams.setMargins(x, y, measuredWidth - x - view.getWidth(), measuredHeight - y - view.getHeight());
            view.setLayoutParams(layoutParams);
            return;
        }

        if (bgRect.left >= go.left) {
            go.left = bgRect.left;
            go.right = go.left + view.getWidth();

            if (bgRect.top >= go.top) {
                go.top = bgRect.top;
                go.bottom = go.top + view.getHeight();
            }

            if (bgRect.bottom <= go.bottom) {
                go.bottom = bgRect.bottom;
                go.top = go.bottom - view.getHeight();
            }
        } else if (bgRect.top >= go.top) {
            go.top = bgRect.top;
            go.bottom = go.top + view.getHeight();

            if (bgRect.left >= go.left) {
                go.left = bgRect.left;
                go.right = go.left + view.getWidth();
            }

            if (bgRect.right <= go.right) {
                go.right = bgRect.right;
                go.left = go.right - view.getWidth();
            }
        } else if (bgRect.right <= go.right) {
            go.right = bgRect.right;
            go.left = go.right - view.getWidth();

            if (bgRect.top >= go.top) {
                go.top = bgRect.top;
                go.bottom = go.top + view.getHeight();
            }

            if (bgRect.bottom <= go.bottom) {
                go.bottom = bgRect.bottom;
                go.top = go.bottom - view.getHeight();
            }
        } else if (bgRect.bottom <= go.bottom) {
            go.bottom = bgRect.bottom;
            go.top = go.bottom - view.getHeight();

            if (bgRect.left >= go.left) {
                go.left = bgRect.left;
                go.right = go.left + view.getWidth();
            }

            if (bgRect.right <= go.right) {
                go.right = bgRect.right;
                go.left = go.right - view.getWidth();
            }
        }

        // The margins are converted back from the clamped rect; right and bottom are the distances
        // to the view's far edges.
        layoutParams.setMargins(go.left, go.top, measuredWidth - go.right, measuredHeight - go.bottom);
        view.setLayoutParams(layoutParams);
    }

    private void reportBubbleClick(View view, boolean isEqual) {
        // A release that moved out of click range, or that follows a fired long press, reports
        // nothing.
        if (!isEqual || longPressTriggered) {
            return;
        }

        if (commonListener != null) {
            commonListener.accept(ACTION_CLICK_SOMETHING, Integer.valueOf(view.getTag().toString()));
        }
    }

    /**
     * Measures the bubble UNSPECIFIED to get its natural size for its current text. With
     * isSetDefaultMargin it goes to the default spot; otherwise it keeps its left and top and only
     * recomputes the far margins. Example: view 1080 wide, left 900, new width 300 gives right
     * margin -120, so left becomes 780 and right 0.
     */
    private void layoutBubble(IconBubbleView bubble, boolean isSetDefaultMargin) {

        bubble.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // These locals shadow the fields; the view's own size is read through this. below.
        int measuredHeight = bubble.getMeasuredHeight();
        int measuredWidth = bubble.getMeasuredWidth();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubble.getLayoutParams();

        // Distance in pixels from the view's bottom to the bubble's top at the default spot; the
        // location icon's bubble sits higher, at 350.
        int defaultMarginBottom = 200;

        if (Integer.valueOf(bubble.getTag().toString()) == R.drawable.location_icon) {
            defaultMarginBottom = 350;
        }

        int leftMargin;
        int topMargin;
        int rightMargin = 0;
        int bottomMargin = 0;

        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            if (isSetDefaultMargin) {
                leftMargin = (this.measuredWidth - measuredWidth) / 2;
                topMargin = this.measuredHeight - defaultMarginBottom;
                rightMargin = this.measuredWidth - leftMargin - measuredWidth;
                bottomMargin = defaultMarginBottom - measuredHeight;
            } else {
                leftMargin = layoutParams.leftMargin;
                topMargin = layoutParams.topMargin;
                rightMargin = this.measuredWidth - leftMargin - measuredWidth;
                bottomMargin = this.measuredHeight - topMargin - measuredHeight;
            }

            // Keep the bubble inside the view when it would overflow right or bottom
            if (rightMargin < 0 || bottomMargin < 0) {
                if (rightMargin < 0) {
                    leftMargin = this.measuredWidth - measuredWidth;
                    rightMargin = 0;
                }

                if (bottomMargin < 0) {
                    topMargin = this.measuredHeight - measuredHeight;
                    bottomMargin = 0;
                }
            }
        } else {
            // Before the view has been measured, the bubble goes to the top-left corner.
            leftMargin = 0;
            topMargin = 0;
        }

        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        bubble.setLayoutParams(layoutParams);
    }

    public void setTagText(int iconResId, String text) {
        // Only the first bubble with a matching icon id is changed, and it keeps its top-left
        // position unless the wider text would overflow.
        for (int i = 0; i < bubbles.size(); i++) {
            IconBubbleView bubbleView = bubbles.get(i);
            if (Integer.valueOf(bubbleView.getTag().toString()) == iconResId) {
                bubbleView.setText(text);

                layoutBubble(bubbleView, false);
                break;
            }
        }
    }

    /**
     * Counts the bubbles still showing a default label. With at most two bubbles, true means at
     * most one is unused; the empty or default ones are then hidden. When both still show defaults
     * it returns false and hides nothing. Empty text is not counted, but it is hidden.
     */
    public boolean checkBubbleTextIsNotEmpty() {
        int counter = 0;
        for (int i = 0; i < bubbles.size(); i++) {
            IconBubbleView bubbleView = bubbles.get(i);
            if ("小区".equals(bubbleView.getText()) || "我的信息".equals(bubbleView.getText())) {
                counter++;
            }
        }

        if (counter <= 1) {
            hideEmptyBubbles();
            return true;
        }

        return false;
    }

    private void hideEmptyBubbles() {
        // Only the location and information icons are checked; a bubble with any other icon is
        // never hidden here.
        for (int i = 0; i < bubbles.size(); i++) {
            IconBubbleView bubbleView = bubbles.get(i);
            int iconResId = Integer.valueOf(bubbleView.getTag().toString());
            if (iconResId == R.drawable.location_icon) {
                if (bubbleView.getText().equals("") || bubbleView.getText().equals("小区")) {
                    bubbleView.setVisibility(View.GONE);
                }
            } else if (iconResId == R.drawable.infomation_icon) {
                if (bubbleView.getText().equals("") || bubbleView.getText().equals("我的信息")) {
                    bubbleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only ImageView stickers can be selected. The selected sticker gets focus, and the bounds
     * stored in its margins are locked into the overlay.
     */
    private void selectSticker(Object object) {
        if (object != null) {
            FrameLayout.LayoutParams layoutParams = null;
            if (object instanceof ImageView) {
                ImageView imagView = (ImageView) object;
                imagView.requestFocus();
                selectedObject = imagView;
                layoutParams = (LayoutParams) imagView.getLayoutParams();
            }

            if (layoutParams != null) {
                int left = layoutParams.leftMargin;
                int top = layoutParams.topMargin;
                int right = layoutParams.rightMargin;
                int bottom = layoutParams.bottomMargin;
                // The four margins are read back as left, top, right and bottom edges, matching
                // how addTags and setRect store them.
                Rect rect = new Rect(left, top, right, bottom);
                lockObjectRect(rect);
            }
        }
    }

    private void clearAllFocus() {
        for (int i = 0; i < stickerObjects.size(); i++) {
            // The cast holds because stickerObjects only receives ImageViews from addTags.
            View view = (View) stickerObjects.get(i);
            view.clearFocus();
        }
    }

    /**
     * Rounds half up. Example: density 2.75 and 45dp give 123.75 + 0.5 = 124.25, which truncates
     * to 124.
     */
    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void lockObjectRect(Rect rect) {
        // Hands the rect to the overlay, whose later edits come back through setRect.
        overlayView.setLockObjectRect(rect);
    }

}
