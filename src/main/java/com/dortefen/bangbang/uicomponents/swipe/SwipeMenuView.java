package com.dortefen.bangbang.uicomponents.swipe;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The buttons of one row's swipe menu, side by side. */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * index is the button's place in the menu, counted from 0.
     */
    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu mMenu;
    private OnSwipeItemClickListener mListener;
    private int mPosition;
    private int mMenuWidth;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        // Items are read once here; changes to the menu afterwards are not shown.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            ImageView button = new ImageView(getContext());
            // The id is the item's index, which onClick reports to the listener.
            button.setId(i);
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            button.setOnClickListener(this);
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            // SwipeMenuLayout sizes the menu and limits the slide by this sum.
            mMenuWidth += item.getWidth();
        }
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(this, mMenu, v.getId());
        }
    }
}
