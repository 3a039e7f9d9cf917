/*
 * GridView that can hold itself at the first item: while scrollToTop is set, each layout pass
 * calls setSelection(0) before laying out its children. A touch move that drifts more than 10
 * pixels horizontally from the down point clears the flag, and setToTop sets it directly.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class IMSelectPictureGridView extends GridView {

	public boolean scrollToTop = false;

	public IMSelectPictureGridView(Context context) {
		super(context);
	}

	public IMSelectPictureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMSelectPictureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (scrollToTop) {
			setSelection(0);
		}

		super.onLayout(changed, l, t, r, b);
	}

	private int mDownX;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Records where the finger went down so that MOVE events can measure horizontal drift
			// from it.
			mDownX = (int) ev.getX();
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			int mMoveX = (int) ev.getX();
			// A horizontal drag cancels the pending jump to the top
			if (Math.abs(mMoveX - mDownX) > 10) {
				scrollToTop = false;
			}
		}
			break;
		default:
			break;
		}

		// Every event still goes to GridView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
	public void setToTop(boolean top) {
		scrollToTop = top;
	}
}
