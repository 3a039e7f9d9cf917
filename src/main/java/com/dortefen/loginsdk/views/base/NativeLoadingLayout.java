/*
 * Wraps a rotating loading indicator inflated from a layout and ties its animation to this
 * layout's visibility. Becoming visible starts the rotation, and becoming gone or invisible stops
 * it. It also consumes every touch that reaches it, so taps do not pass to views beneath it.
 */
package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

public class NativeLoadingLayout extends RelativeLayout {

    private RotateLoadingView loadingView;

    public NativeLoadingLayout(final Context context) {
        this(context, null);
    }

    public NativeLoadingLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeLoadingLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false and then calling addView makes the inflated root a
        // single child of this layout. The rotate_view must be a RotateLoadingView, or the cast
        // throws.
        View mView = mInflater.inflate(R.layout.loginsdk_native_loading_view, this, false);
        loadingView = (RotateLoadingView) mView.findViewById(R.id.rotate_view);
        addView(mView);
    }

    public void startLoading() {
        loadingView.startRotate();
    }

    public void stopLoading() {
        loadingView.stopRotate();
    }

    public void setText(String text) {

    }

    public TextView getTextView() {
        return new TextView(getContext());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This runs after super, so the rotation follows the visibility that has just been
        // applied.
        switch (visibility) {
            case View.VISIBLE:
                startLoading();
                break;
            case View.GONE:
            case View.INVISIBLE:
                stopLoading();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch, so while visible the layout blocks input to anything
        // under it.
        return true;
    }

}
