package com.dortefen.bangbang.uicomponents.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

/**
 * Holds a scrolling view between a header and a footer. Pulling the view down at its top (or up at
 * its end) farther than the header's height, as the mode allows, starts a refresh: the header (or
 * footer) shows until onRefreshComplete, and the listener hears of it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * This is 48dp in pixels. It is both the header and footer height and the pull needed to
     * refresh; at density 2 it is 96 px.
     */
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Null until the first refresh. onRefreshComplete keeps it, so isPullFromStart tells which end
     * the last refresh came from.
     */
    private Mode mCurrentMode;
    private boolean mRefreshing;
    private float mDownY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeader = makeLabel(context);
        mFooter = makeLabel(context);
        // Called from this constructor, before a subclass's own field initialisers run, so an
        // override must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mPullDistance));
        // Height 0 with weight 1 gives the view all the room the visible header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mPullDistance));
    }

    private TextView makeLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.ui_ptr_refreshing);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row at the top, so that a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row at the bottom, so that a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isHeaderShown() {
        return mHeader.getVisibility() == VISIBLE;
    }

    public boolean isFooterShown() {
        return mFooter.getVisibility() == VISIBLE;
    }

    public boolean isPullFromStart() {
        return mCurrentMode == Mode.PULL_FROM_START;
    }

    /**
     * Hides both ends whichever one refreshed, and tells no listener.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** Starts a refresh from the given end as if the user had pulled there. */
    public void setRefreshing(boolean fromStart) {
        // State is set before the listeners run, so they already see isRefreshing and
        // isPullFromStart updated. If both listeners are set, both are called.
        mRefreshing = true;
        mCurrentMode = fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        (fromStart ? mHeader : mFooter).setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private Mode pullMode(float dy) {
        if (mRefreshing) {
            return null;
        }
        // dy > 0 is a downward pull. The view is asked about its edge only when direction and mode
        // allow it.
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            return Mode.PULL_FROM_START;
        }
        if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            return Mode.PULL_FROM_END;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Taking a move that is an allowed pull cancels it for the child, and the rest of the
            // gesture comes to onTouchEvent.
            return pullMode(ev.getY() - mDownY) != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // After an intercept no down arrives here, so mDownY stays as onInterceptTouchEvent
            // set it.
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            Mode mode = pullMode(dy);
            // Only the release counts, measured from the down point: at density 2, 100 px
            // refreshes and 90 px does not.
            if (mode != null && Math.abs(dy) >= mPullDistance) {
                setRefreshing(mode == Mode.PULL_FROM_START);
            }
        }
        // Returning true keeps the gesture here through to ACTION_UP.
        return true;
    }
}
