/*
 * Builds and starts Y-axis Rotate3dAnimation flips on views. flipOut and flipIn rotate a given
 * view for 300 ms, pivoting at half the screen size. Out-flips report their end through the
 * AnimationEndListener to the ActionCallback; in-flips report nothing. startCardFlip turns the
 * stored container through a 150 ms first half. FlipAnimationListener then runs the second half
 * and reports to the FlipCallback. The (Context,int) constructor creates only endListener, and the
 * (ViewGroup,Context) constructor stores only container. So setEndCallback and the out-flips rely
 * on the first, while startCardFlip relies on the second plus setFlipCallback.
 */
package com.dortefen.loginsdk.login.anim;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * 卡片翻转动画的工具类.
 */
public class CardAnimator {

    /**
     * Used only by the screen-based flips; startCardFlip uses 150 ms instead.
     */
    private static final long DURATION = 300; // ms
    private AnimationEndListener endListener;
    private ViewGroup container;

    private FlipCallback flipCallback;

    public void setFlipCallback(FlipCallback callback) {
        this.flipCallback = callback;
    }

    /**
     * Construct a new Animator.
     */
    public CardAnimator(Context context, int animationType) {
        endListener = new AnimationEndListener(animationType);
    }

    public void setEndCallback(ActionCallback callback) {
        endListener.setCallback(callback);
    }

    /**
     * 卡片翻转动画的入口
     * @param container 要翻转的容器
     */
    public CardAnimator(ViewGroup container, Context context) {
        this.container = container;
    }

    private void startFlipAnimation(ViewGroup view, float start, float end, Point pointPos) {

        // The pivot is measured from the view's own top-left corner, so it is the view's centre
        // only when the view is screen-sized. For a 1080x1920 screen the pivot is (540, 960).
        final float centerX = pointPos.x / 2.0f;
        final float centerY = pointPos.y / 2.0f;
        SdkLogger.logTaggedDeprecated("centerX =" + centerX, "centerX");
        SdkLogger.logTaggedDeprecated("centerY =" + centerY, "centerY");
        // reverse=true makes the depth grow from 0 to 310 as the view turns toward edge-on.
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY,
                310.0f, true);

        applyFlipParams(rotation, endListener);
        view.startAnimation(rotation);
    }

    public void flipOutToLeft(ViewGroup view, Context context) {
        // Goes from flat (0) to edge-on (-90). Fill-after then keeps the view turned away after
        // the end.
        startFlipAnimation(view, 0, -90, getScreenSize(context));
    }

    public void flipOutToRight(ViewGroup view, Context context) {
        startFlipAnimation(view, 0, 90, getScreenSize(context));
    }

    public static Point getScreenSize(Context context) {
        new DisplayMetrics();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        return new Point(screenWidth, screenHeight);
    }

    private void startFlipWithoutListener(ViewGroup view, float start, float end, Point pointPos) {
        final float centerX = pointPos.x / 2.0f;
        final float centerY = pointPos.y / 2.0f;
        SdkLogger.logTaggedDeprecated("centerX =" + centerX, "centerX");
        SdkLogger.logTaggedDeprecated("centerY =" + centerY, "centerY");
        // reverse=false starts the view 310 deep and brings it forward to 0 as it turns flat.
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY,
                310.0f, false);

        // No listener, so in-flips give no completion callback.
        applyFlipParams(rotation, null);
        view.startAnimation(rotation);
    }

    public void flipInFromLeft(ViewGroup view, Context context) {
        startFlipWithoutListener(view, -90, 0, getScreenSize(context));
    }

    public void flipInFromRight(ViewGroup view, Context context) {
        startFlipWithoutListener(view, 90, 0, getScreenSize(context));
    }

    // 一些常规设置
    private void applyFlipParams(Rotate3dAnimation rotation, Animation.AnimationListener listener) {
        rotation.setDuration(DURATION);
        // Keeps the last frame's transform after the animation ends, so a view flipped out to 90
        // degrees stays edge-on until another animation replaces it.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(listener);
    }


    /**
     * 启动卡片翻转动画.
     */
    public void startCardFlip(final int direction, float from, float to) {
        // Without a FlipCallback nothing is animated at all.
        if (flipCallback != null) {
            // 根据container计算中心点.
            float centerX = container.getWidth() / 2.0f;
            float centerY = container.getHeight() / 2.0f;

            // Depth 1000 with reverse=true pushes the card away during a short turn, for example
            // from 0 to 90. The listener then starts the second half from the matching edge angle.
            Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY,
                    1000.0f, true);
            rotation.setDuration(150);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            // direction is passed on: 0 or above selects the front callbacks later, below 0 the
            // back ones.
            rotation.setAnimationListener(new FlipAnimationListener(flipCallback, container, direction));
            container.startAnimation(rotation);
        }
    }
}
