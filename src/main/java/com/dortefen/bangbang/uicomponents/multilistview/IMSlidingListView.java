/*
 * Hosts a ListView, inflated from a layout, inside a FrameLayout that slides sideways by its own
 * scroll offset. The offset stays between -width (closed, content pushed fully right) and 0
 * (opened). open() and close() animate it through one shared Scroller, and computeScroll() steps
 * that animation each frame and fades an optional shadow view along with it.
 * onInterceptTouchEvent() uses the down, move and up of each gesture to decide whether to take the
 * gesture from the list. onTouchEvent() then drags the offset with the finger and, on release,
 * settles it open or closed from velocity and distance; both handlers share the drag flags, last X
 * and velocity tracker.
 */
package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Scroller;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * @ClassName: IMSlidingListView.java
 * @Description: 基于FrameLayout支持侧滑效果的容器，用于展示多个View
 */
public class IMSlidingListView extends FrameLayout {

    /**
     * Drag state set to dragging once a horizontal move passes the slop in an allowed direction,
     * or at down while the Scroller is still running; every up or cancel puts it back to idle.
     */
    private static final int STATE_IDLE = 0;

    private static final int STATE_DRAGGING = 1;

    /**
     * Duration in milliseconds passed to each startScroll call in this class.
     */
    private static final int ANIMATION_DURATION = 500;

    // Our Views
    private ListView mListView;
    /**
     * Optional view from setShadow(); computeScroll() hides it when closed and otherwise scales
     * its background alpha with how far the container is open.
     */
    private View mShadowView;

    /**
     * 用于加载布局的Inflater
     */
    private LayoutInflater mInflater;


    /**
     * 监听器
     */
    private OnTouchListViewListener touchListViewListener;
    /**
     * ListView项点击事件监听器
     */
    private OnSlidingItemClickListener onItemClickListener;

    private boolean mHasMoved; // 可视View是否发生了移动
    private boolean mIgnoreGesture; // 是否拦截当前手势向下层传递

    private int mDragState = STATE_IDLE; // 可视VIew当前状态
    private Boolean mOpenedAtDown; // 手指按下时可视View是否为显示状态

    private float mLastRawX; // 上一次手指接触屏幕的横坐标

    private Boolean mTouchInside; // 可视区域内接触屏幕
    /**
     * Makes onInterceptTouchEvent() return false for the down itself so the list still receives
     * it; the next pass through the final decision clears it.
     */
    private boolean mJustDown; // 只触发touch down事件，等待后续事件

    private Scroller mScroller;

    // Our velocity tracker
    private VelocityTracker mVelocityTracker;

    /**
     * Down coordinates in view space, compared by isAmbiguousGesture() against each move.
     */
    private float downX;

    private float downY;

    /**
     * Slop in pixels that a horizontal move must exceed to start a drag; only the one-argument
     * constructor assigns it, so with the other constructors it keeps its default 0.
     */
    private int mTouchSlop;

    /**
     * True when a down arrives during a running Scroller animation; the whole gesture is then
     * intercepted and ignored by both handlers.
     */
    private boolean mIsScrolling;

    public IMSlidingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }

    /**
     * Only this constructor inflates the layout and wires the list, so with the other constructors
     * mListView stays null and the list setters below do nothing.
     */
    public IMSlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_sliding_list_view, this);
        mListView = (ListView) findViewById(R.id.sliding_list_view);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click goes to WmdaAgent first and is then forwarded to the caller's
                // listener, if one is set.
                WmdaAgent.onItemClick(adapterView, view, position, id);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
        });
        mListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchListViewListener != null) {
                    touchListViewListener.onTouch(view, event);
                }
                // Returning false leaves the event to the list's own handling, so the outer
                // listener only observes touches.
                return false;
            }
        });
    }

    public IMSlidingListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public interface OnSlidingItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

    }

    public interface OnTouchListViewListener {
        boolean onTouch(View v, MotionEvent event);
    }

    /**
     * 设置列表项点击事件监听器
     */
    public void setOnItemClickListener(OnSlidingItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTouchListViewListener(OnTouchListViewListener touchListViewListener) {
        this.touchListViewListener = touchListViewListener;
    }

    /**
     * Negates x, so a positive argument gives a negative offset and moves content right, toward
     * the closed position.
     */
    public void scrollSlidingTo(int x, int y) {
        scrollTo(-x, y);
    }

    public void close() {
        if (!isClosed()) {
            int startX = getScrollX();
            int dx = getMeasuredWidth();
            if (mScroller.isFinished()) {
                // The third argument is a delta, startX - width: from opened (startX 0) with width
                // 1080 it is -1080, ending at the closed offset -1080. No animation starts while
                // another is running.
                mScroller.startScroll(startX, 0, startX - dx, 0, ANIMATION_DURATION);
                invalidate();
            }
        }
    }

    public void open() {
        if (!isOpened()) {
            setVisibility(View.VISIBLE);
            int startX = getScrollX();
            int dx = getMeasuredWidth();
            if (mScroller.isFinished()) {
                // Adds the full width to the offset, so from closed (-1080 with width 1080) it
                // ends at 0, opened.
                mScroller.startScroll(startX, 0, dx, 0, ANIMATION_DURATION);
                invalidate();
            }
        }
    }

    public boolean isClosed() {
        int distance = getMeasuredWidth();
        int scrollX = getScrollX();
        // Closed means shifted exactly one measured width to the right; positions part-way through
        // a drag count as neither closed nor opened.
        if (scrollX == -distance) {
            return true;
        }
        return false;
    }

    public boolean isOpened() {
        return getScrollX() == 0;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, apply its current offset and ask for another frame; this loop
        // drives open(), close() and the release animation from onTouchEvent().
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();// 刷新视图
        }

        if (mShadowView != null) {
            if (isClosed()) {
                mShadowView.setVisibility(View.GONE);
            } else {
                mShadowView.setVisibility(View.VISIBLE);

                // 随着手指移动右侧遮罩浅慢慢减少;
                int width = getMeasuredWidth();
                // Example: width 1000 and scrollX -250 give distance 750, percent 0.75 and alpha
                // 191; fully opened gives 255.
                int distance = width - Math.abs(getScrollX());
                float percent = distance * 1.0f / width;
                mShadowView.getBackground().setAlpha((int) (percent * 255));
            }
        }
    }


    /**
     * 点击容器后响应touch事件，touch为down时检查滑动开始坐标
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int action_code = action & MotionEvent.ACTION_MASK;
        float rawX = ev.getRawX();

        // Created lazily and shared with onTouchEvent(); it is cleared at up or cancel and reused
        // for later gestures.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        switch (action_code) {
            case MotionEvent.ACTION_DOWN:
                mJustDown = true;
                mOpenedAtDown = false;
                mTouchInside = false;

                downX = ev.getX();
                downY = ev.getY();

                // A down during a running animation marks the gesture as scrolling, and the final
                // check then intercepts it so onTouchEvent() swallows it.
                if (!mScroller.isFinished()) {
                    mIsScrolling = true;
                } else {
                    mIsScrolling = false;
                }

                if (!mIsScrolling) {
                    mLastRawX = rawX;
                    mDragState = mScroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
                    if (isOpened()) {
                        mOpenedAtDown = true;
                    }
                    // rawX is a screen coordinate compared with the view's own width, so this
                    // holds for touches within that distance of the screen's left edge.
                    if (rawX < getMeasuredWidth() && isOpened()) {
                        mTouchInside = true;
                    }
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    // A move under 10 px from the down point, or more than 10 px vertically,
                    // counts as a tap or a vertical scroll; the gesture is marked ignored and left
                    // to the list.
                    if (isAmbiguousGesture(downX, downY, ev.getX(), ev.getY())) {
                        mIgnoreGesture = true;
                        return false;
                    }

                    int offset = (int) (rawX - mLastRawX);
                    boolean overSlop = Math.abs(offset) > mTouchSlop;

                    mVelocityTracker.addMovement(ev);
                    // A unit of 1 gives velocities in pixels per millisecond.
                    mVelocityTracker.computeCurrentVelocity(1);
                    float velocityX = mVelocityTracker.getXVelocity();
                    float velocityY = mVelocityTracker.getYVelocity();

                    if (Math.abs(velocityY) >= Math.abs(velocityX) && mOpenedAtDown) {
                        // 如果在展开区域内，纵向移动超过横向移动，禁止侧滑效果
                        break;
                    }

                    // A drag starts when the container was opened at down and the finger moves
                    // right past the slop, or when the touch was inside and moves past the slop
                    // either way.
                    if ((mOpenedAtDown && overSlop && offset > 0) || mTouchInside && overSlop) {
                        mDragState = STATE_DRAGGING;
                    }

                    mHasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.clear();
                if (!mIsScrolling) {
                    if (mIgnoreGesture) {
                        mIgnoreGesture = false;
                        return false;
                    }
                    // Only gestures that moved get past this point; a plain tap returns false so
                    // the list handles the click.
                    if (mHasMoved) {
                        mHasMoved = false;
                        // 若当前弹出菜单打开，且touch在菜单外部，则上报事件，并关闭菜单
                        if (mTouchInside && mDragState != STATE_DRAGGING) {
                            close();
                        }
                        // 恢复各种状态
                        mDragState = STATE_IDLE;
                        mOpenedAtDown = false;
                        if (mTouchInside) {
                            mTouchInside = false;
                            // Intercepting the up sends the list a cancel instead, so a moved
                            // gesture that began inside does not become a list click.
                            return true;
                        }

                    } else {
                        return false;
                    }
                }
                break;
        }
        if (mIsScrolling) {
            // 快速滑动后，滚动尚未完成，让这个事件由IMSlidingListView的onTouchEvent处理
            return true;
        } else if (mJustDown) {
            // 先不拦截 touch down 事件，再等待后续事件一起处理
            mJustDown = false;
            return false;
        } else {
            // Intercept once a drag has begun, or for a later event of a touch inside an opened
            // container that is not dragging, so onTouchEvent() can close it on release.
            return mTouchInside && mDragState != STATE_DRAGGING && isOpened() || mDragState != STATE_IDLE;
        }
    }

    /**
     * 判断是否为有歧义的手势,若为有歧义的手势，则return true;
     *
     * @param downX 手指第一次按下的横坐标
     * @param downY 手指第一次按下的纵坐标
     * @param currentX 手指滑动时的横坐标
     * @param currentY 手指滑动时的纵坐标
     * @return 是否为有歧义的手势
     */
    private boolean isAmbiguousGesture(float downX, float downY, float currentX, float currentY) {
        // 点击手势可能是滚动手势的歧义手势
        return Math.sqrt(Math.pow(currentX - downX, 2) + Math.pow(currentY - downY, 2)) < 10
                || Math.abs(currentY - downY) > 10;
    }

    /**
     * 响应touch事件，touch为down时检查滑动开始坐标，滑动动时移动容器的View
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When fully closed the container declines touches, so they pass to views beneath it.
        if (getScrollX() == -getMeasuredWidth()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        final int action = ev.getAction();
        final int action_code = action & MotionEvent.ACTION_MASK;
        final float rawX = ev.getRawX();
        int offset;

        switch (action_code) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mIsScrolling = true;
                } else {
                    mIsScrolling = false;
                }

                if (!mIsScrolling) {
                    mLastRawX = rawX;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!mIsScrolling) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1);

                    float velocityX = mVelocityTracker.getXVelocity();
                    float velocityY = mVelocityTracker.getYVelocity();

                    if (Math.abs(velocityY) >= Math.abs(velocityX) && mOpenedAtDown) {
                        // 如果在展开区域内，纵向移动超过横向移动，禁止侧滑效果
                        return false;
                    }

                    offset = (int) (rawX - mLastRawX);
                    boolean overSlop = Math.abs(offset) > mTouchSlop;

                    if ((mOpenedAtDown && overSlop && offset > 0) || mTouchInside && overSlop) {
                        mDragState = STATE_DRAGGING;
                    }

                    if (mDragState == STATE_DRAGGING) {
                        offset = (int) (rawX - mLastRawX);
                        mLastRawX = rawX;

                        // Example: scrollX 0 and a 30 px move right give -30, so the content
                        // follows the finger; mLastRawX advances first, so each move applies only
                        // its own delta.
                        int scrollX = getScrollX() - offset;
                        // 设置scrollX的范围为[-getMeasuredWidth(), 0]
                        if (scrollX > 0) {
                            scrollX = 0;
                        } else if (scrollX < -getMeasuredWidth()) {
                            scrollX = -getMeasuredWidth();
                        }

                        // 使用ScrollTo而非scrollBy ，原因:ScrollBy的依据是距离，而并非像Scroller.scrollTo一样是坐标
                        scrollTo(scrollX, getScrollY());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!mIsScrolling) {

                    // A tap that started inside without dragging closes the container.
                    if (mTouchInside && mDragState != STATE_DRAGGING) {
                        close();
                    }

                    if (mDragState == STATE_DRAGGING) {
                        mVelocityTracker.addMovement(ev);
                        mVelocityTracker.computeCurrentVelocity(1);
                        float xVelocity = mVelocityTracker.getXVelocity();
                        float yVelocity = mVelocityTracker.getYVelocity();
                        int startScrollX = getScrollX();
                        int measuredWidth = getMeasuredWidth();
                        int endScrollX;

                        // endScrollX is a delta for startScroll, not an end position:
                        // -startScrollX returns to 0 (opened), and -(measuredWidth + startScrollX)
                        // reaches -measuredWidth (closed). A leftward fling faster than 2 px/ms
                        // from an inside touch reopens.
                        if (mTouchInside && xVelocity < 0 && Math.abs(xVelocity) > 2.0f) {
                            // 撤消时的整体白色放下
                            endScrollX = -startScrollX;
                        } else if (mOpenedAtDown && xVelocity > 0 && xVelocity > Math.abs(yVelocity)
                                && xVelocity > 2.0f) {
                            // 此处根据手指触摸屏幕的速度决定是否关闭item
                            endScrollX = -(measuredWidth + startScrollX);
                        } else {
                            // 手指横向移动距离超过滑动距离的1/10, 则将滑动距离设为0
                            endScrollX = (-startScrollX >= measuredWidth / 10) ? 0 : -startScrollX;
                            // 手指横向移动距离超过滑动距离的9/10, 则将滑动距离设为右滑菜单长度measuredWidth
                            endScrollX = (-startScrollX > measuredWidth * 9 / 10) ? -(measuredWidth + startScrollX)
                                    : endScrollX;
                            // 手指横向移动距离在1/10 ~ 9/10之间，根据上次状态决定动作
                            endScrollX = (-startScrollX <= measuredWidth * 9 / 10 && -startScrollX >= measuredWidth / 10) ? (mOpenedAtDown ? -(measuredWidth + startScrollX)
                                    : -startScrollX)
                                    : endScrollX;
                        }

                        // Net effect of the three assignments with width 1000: start -50 reopens
                        // by +50, and start -950 closes by -50. Start -500 closes by -500 if the
                        // container was opened at down; otherwise it reopens by +500.
                        mScroller.startScroll(startScrollX, getScrollY(), endScrollX, 0, ANIMATION_DURATION);
                        invalidate();
                    }

                    // reset 所有状态
                    mDragState = STATE_IDLE;
                    mOpenedAtDown = false;
                    mTouchInside = false;

                    // Clearing keeps the shared tracker ready for the next gesture.
                    mVelocityTracker.clear();

                }
                break;
        }

        // Every event that reaches here is consumed, including those ignored while an animation
        // runs.
        return true;
    }

    /**
     * 设置内容ListView的项点击选中效果
     * @param selector 资源ID
     */
    public void setSelector(int selector) {
        // mListView exists only after the two-argument constructor, hence the null checks in these
        // list setters.
        if (mListView != null) {
            mListView.setSelector(selector);
        }
    }

    /**
     * 设置内容ListView的分割线图片
     * @param divider 分割线Drawable
     */
    public void setDivider(Drawable divider) {
        if (mListView != null) {
            mListView.setDivider(divider);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * computeScroll() reads this on each frame; passing null stops the fade updates.
     */
    public void setShadow(View shadow) {
        mShadowView = shadow;
    }

}
