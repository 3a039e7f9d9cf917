package com.dortefen.bangbang.uicomponents.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row with its menu hidden at the right. A swipe to the left slides the row over and shows
 * the menu; let go past half the menu's width it stays open, else it closes.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final View mContentView;
    private final SwipeMenuView mMenuView;
    private float mDownX;
    private float mStartOffset;
    private boolean mOpen;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(menuView.getMenuWidth(), LayoutParams.MATCH_PARENT));
        setOffset(0);
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        // The menu sits just past the row's right edge, out of sight until the row slides: a 720
        // px row puts it from 720 on.
        mMenuView.layout(width, 0, width + mMenuView.getMenuWidth(), bottom - top);
    }

    /**
     * Both move together, so the menu stays against the content's right edge.
     */
    private void setOffset(float offset) {
        mContentView.setTranslationX(-offset);
        mMenuView.setTranslationX(-offset);
    }

    public boolean onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                // A drag starts from where the row rests, open or closed.
                mStartOffset = mOpen ? mMenuView.getMenuWidth() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Kept between closed and fully open: with a 200 px menu open, a 50 px drag right
                // leaves 150.
                setOffset(Math.max(0, Math.min(mMenuView.getMenuWidth(), mStartOffset + mDownX - event.getX())));
                break;
            case MotionEvent.ACTION_UP:
                // Past half opens: 120 of 200 opens, exactly 100 closes.
                if (-mContentView.getTranslationX() > mMenuView.getMenuWidth() / 2f) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void openMenu() {
        mOpen = true;
        setOffset(mMenuView.getMenuWidth());
    }

    public void closeMenu() {
        mOpen = false;
        setOffset(0);
    }
}
