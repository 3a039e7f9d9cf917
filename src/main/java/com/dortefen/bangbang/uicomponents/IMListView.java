package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's own ListView: it only forwards the constructors. */
public class IMListView extends ListView {

	public IMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMListView(Context context) {
		super(context);
	}

	/**
	 * False by default, so the list measures like a normal ListView.
	 */
	private boolean mNeedMeasure;

	/** With true the list grows to show all its rows, for use inside a scroll view. */
	public void needMeasure(boolean needMeasure) {
		mNeedMeasure = needMeasure;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mNeedMeasure) {
			// AT_MOST with a huge size makes the list measure every row. The shift keeps the size
			// clear of the bits MeasureSpec uses for the mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void toLastItem() {
		// With an empty list this passes -1.
		setSelection(getCount() - 1);
	}
}
