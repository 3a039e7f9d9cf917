/*
 * A ScrollView that, when its content is at the top and the finger drags downward, moves its first
 * child down by half the drag instead of scrolling, and springs it back on release.
 * onInterceptTouchEvent records the touch start and claims the gesture once the finger is more
 * than 10 pixels away from it and below it at scroll position 0. onTouchEvent then shifts the
 * child with layout calls and saves the child's resting bounds in contentRect, and restoreContent
 * puts it back. downY, lastY, isPulling and isFirst are shared by both methods and persist between
 * events, and a PullDownListener is told once per pull when it starts.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

@SuppressLint("NewApi")
public class IMCustomScrollView extends ScrollView {

    /**
     * First child, set in onFinishInflate; when it is null, onTouchEvent handles nothing and
     * consumes every event.
     */
    private View contentView;
    /**
     * Resting bounds of contentView before the pull; an empty rect means the content is at rest,
     * which isContentMoved reports.
     */
    private Rect contentRect = new Rect();
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Becomes true once a downward drag at the top begins shifting the content; until then deltaY
     * is forced to 0, so the first qualifying move only starts the pull.
     */
    private boolean isPulling = false;
    private PullDownListener pullDownListener;
    /**
     * Lets onPullStart fire only once per pull; it is reset on release.
     */
    private boolean isFirst = true;

    public IMCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getY();
                // Straight-line distance from the down point; for example, down at (100,100) and
                // now at (106,108) gives 10, which does not pass the threshold.
                double disX=Math.sqrt(Math.pow(ev.getX() - downX, 2)+ Math.pow(ev.getY() - downY, 2));
                // Small moves are not intercepted, so taps and jitter still reach the children.
                if(disX<10){
                    return false;
                }
                if (isPullingDown()&&getScrollY()==0&&disX>10) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Otherwise ScrollView's normal rules decide whether to intercept.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float now_y = ev.getY();
                    // Positive when the finger moves up and negative when it moves down; for
                    // example, lastY 300 and now 320 give -20.
                    int deltaY = (int) (lastY - now_y);
                    deltaY = isPulling ? deltaY : 0;
                    lastY = now_y;
                    // Needs isPulling to be true already, because deltaY is 0 otherwise, so the
                    // listener hears of a pull on the second downward move.
                    if (pullDownListener!=null&&deltaY<0&&isFirst) {
                        isFirst = false;
                        pullDownListener.onPullStart();
                    }
                    if (isPullingDown()&&getScrollY()==0) {
                        // drag the content by half the finger movement
                        setVerticalScrollBarEnabled(false);
                        // Bounds are recorded only on the first shift of a pull, so contentRect
                        // keeps the resting position and not a shifted one.
                        if (contentRect.isEmpty()) {
                            contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        }
                        // For example, deltaY -20 moves the top and bottom down by 10, and moving
                        // the finger back up shifts the content back the same way.
                        contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2,
                                contentView.getRight(), contentView.getBottom() - deltaY / 2);
                        isPulling = true;
                    }else {
                        setVerticalScrollBarEnabled(true);
                        // Exceptions from ScrollView's own handling are printed and swallowed, and
                        // the event is then reported as consumed.
                        try{
                            return super.onTouchEvent(ev);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a pull that actually moved the content is restored; any other release
                    // goes to ScrollView, for example for flings.
                    if (isContentMoved() && isPulling) {
                        restoreContent();
                        isPulling = false;
                        isFirst = true;
                    } else {
                        try{
                            return super.onTouchEvent(ev);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        Log.w("devlog", "---onTouchevent scrollView");
        // Every event that did not return earlier is reported as consumed.
        return true;
    }

    /**
     * Animates the vertical move back over 500 ms, then lays contentView out at its recorded top
     * and bottom with left 0 and its current width. It then clears contentRect so isContentMoved
     * becomes false, which means contentRect must hold recorded bounds when this is called.
     */
    public void restoreContent() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(),
                contentRect.top);
        animation.setDuration(500);
        contentView.startAnimation(animation);
        contentView.layout(0, contentRect.top, contentView.getWidth(), contentRect.bottom);
        contentRect.setEmpty();
    }

    public boolean isContentMoved() {
        return !contentRect.isEmpty();
    }

    /**
     * downY is set on down in both touch methods and lastY on each move, so a finger now below its
     * start counts as pulling down.
     */
    public boolean isPullingDown() {
        Log.e("devlog", "scrolly="+getScrollY());
        return downY<lastY;
    }

    @Override
    protected void onFinishInflate() {

        // Only the first child is ever moved.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /** A pull listener that hears the pull as onDownPull. */
    public interface OnDownPullListener extends PullDownListener {
        void onDownPull();

        @Override
        default void onPullStart() {
            // Forwards the start of a pull to onDownPull.
            onDownPull();
        }
    }

    public interface PullDownListener {
        void onPullStart();
    }

    /**
     * Accepts any PullDownListener, including an OnDownPullListener; passing null stops the
     * notifications.
     */
    public void setOnDownPullListener(PullDownListener l) {
        pullDownListener = l;
    }
}
