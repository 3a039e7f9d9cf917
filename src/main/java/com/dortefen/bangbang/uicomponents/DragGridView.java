/*
 * Lets the user reorder grid items by long-press and drag. The long-click listener records the
 * pressed position and has the adapter hide that cell. onTouchEvent then moves the item as the
 * finger crosses cells, until lift or cancel ends the drag.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose items can be moved: a long press picks an item up (its cell is hidden), dragging
 * it over another cell moves it there, and letting go puts it down.
 */
public class DragGridView extends GridView {

    public interface DragGridBaseAdapter {
        void reorderItems(int oldPosition, int newPosition);

        void setHideItem(int hidePosition);
    }

    /**
     * Current cell of the dragged item, or INVALID_POSITION when no drag is active.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a DragGridBaseAdapter, no drag starts.
                if (!(getAdapter() instanceof DragGridBaseAdapter)) {
                    return false;
                }
                mDragPosition = position;
                ((DragGridBaseAdapter) getAdapter()).setHideItem(position);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Dragging from 2 over 5 moves the item to 5, hides 5, and makes 5 the source of the
            // next move.
            if (position != INVALID_POSITION && position != mDragPosition) {
                adapter.reorderItems(mDragPosition, position);
                adapter.setHideItem(position);
                mDragPosition = position;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Passing INVALID_POSITION clears the hidden cell.
            adapter.setHideItem(INVALID_POSITION);
            mDragPosition = INVALID_POSITION;
        }
        // Consuming every event during a drag keeps the grid from scrolling.
        return true;
    }
}
