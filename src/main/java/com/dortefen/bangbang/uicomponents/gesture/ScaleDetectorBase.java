/*
 * Turns a stream of MotionEvents into drag and fling calls on the listener. ACTION_DOWN records
 * the start point and obtains a VelocityTracker. Moves become drags once they pass the system
 * touch slop. ACTION_UP reports a fling if the release is fast enough. Up and cancel both recycle
 * the tracker. Subclasses choose which pointer is read by overriding getActiveX and getActiveY,
 * and they can reset mLastTouchX and mLastTouchY.
 */
package com.dortefen.bangbang.uicomponents.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** Finds drags (past the touch slop) and flings of one finger; it never scales. */
public class ScaleDetectorBase implements ScaleDetector {

    /**
     * Not null-checked before onDrag and onFling, so setListener must be called before any touch
     * event arrives.
     */
    protected GestureListener mListener;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private VelocityTracker mVelocityTracker;
    protected float mLastTouchX;
    protected float mLastTouchY;
    private boolean mIsDragging;

    public ScaleDetectorBase(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setListener(GestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    protected float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    protected float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new tracker is taken for each gesture and handed back on up or cancel, so one
                // gesture's speed never mixes with the next.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // The slop test uses the straight-line distance from the down point. With a
                    // slop of 8, dx 6 and dy 6 give about 8.49, so the drag starts. Once started,
                    // it stays on until the next down.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                // The last point only moves while dragging, so small moves under the slop add up
                // from the down point instead of being lost one by one.
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // 1000 makes the speeds pixels per second, which is the unit of
                    // getScaledMinimumFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    // A fling needs only one axis to reach the minimum: vX 50 and vY -900 against
                    // a minimum of 100 is a fling.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // The speeds are passed negated, opposite to the finger's motion.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // fall through: the tracker is released either way
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Each event is reported as consumed, so the view keeps getting the rest of the gesture.
        return true;
    }
}
