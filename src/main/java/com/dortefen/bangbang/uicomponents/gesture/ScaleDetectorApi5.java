/*
 * Keeps the inherited single-finger drag and fling detection steady when several fingers are down.
 * It tracks one pointer by id across the event stream and hands the base class that pointer's
 * index through getActiveX and getActiveY. When the tracked finger lifts, it switches to another
 * finger and resets the base class's last touch point.
 */
package com.dortefen.bangbang.uicomponents.gesture;

import android.content.Context;
import android.view.MotionEvent;

/** Follows the finger that stays down when others lift, so a drag does not jump. */
public class ScaleDetectorApi5 extends ScaleDetectorBase {

    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int mActivePointerIndex;

    public ScaleDetectorApi5(Context context) {
        super(context);
    }

    @Override
    protected float getActiveX(MotionEvent ev) {
        return ev.getX(mActivePointerIndex);
    }

    @Override
    protected float getActiveY(MotionEvent ev) {
        return ev.getY(mActivePointerIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // When the tracked finger lifts, it takes the other of the first two pointers:
                    // lifting index 0 picks index 1, and lifting any other index picks index 0.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    // Moving the last point to the new finger makes the next move's dx and dy
                    // start from that finger's position rather than from the lifted one.
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            default:
                break;
        }
        // findPointerIndex returns -1 when the id is not in this event, and an invalid id means no
        // finger is tracked, so both cases fall back to index 0.
        int index = mActivePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : ev.findPointerIndex(mActivePointerId);
        mActivePointerIndex = index < 0 ? 0 : index;
        return super.onTouchEvent(ev);
    }
}
