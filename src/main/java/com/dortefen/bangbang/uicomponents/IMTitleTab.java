/*
 * Tab host whose tabs are built by addTabItem from a tag, a position, a title and a content view
 * id. Each indicator is inflated from one layout, given a left, right or middle background by
 * position, and labelled with the title. setup centres the tab row and pads it by 5 dp on every
 * side.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.base.IMTabHost;

/**
 * Title Tab
 */

public class IMTitleTab extends IMTabHost {
	public static final int POSITION_MIDDLE = 0;
	public static final int POSITION_LEFT = 1;
	public static final int POSITION_RIGHT = 2;

	public IMTitleTab(Context context) {
		super(context);
	}

	public IMTitleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup() {
		super.setup();
		int dimen = dip2px(5);
		getTabWidget().setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		getTabWidget().setPadding(dimen, dimen, dimen, dimen);
	}

	/**
	 * Converts dp to whole pixels, rounding to nearest: at density 1.5, 5 dp gives 5 * 1.5 + 0.5 =
	 * 8.0, so 8 px.
	 */
	public int dip2px(float dipValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Marked deprecated to steer callers to addTabItem, which builds the styled indicator; it
	 * still adds the spec as given.
	 */
	@Override
	@Deprecated
	public void addTab(TabHost.TabSpec tabSpec) {
		super.addTab(tabSpec);
	}

	/**
	 * 
	 * @param tag
	 *            tab 的标志，这个要唯一
	 * @param position
	 *            改tab的位置
	 * @param title
	 *            改tab的标题
	 * @param layoutId
	 *            tab 的视图
	 */
	public void addTabItem(String tag, int position, String title, int layoutId) {
		super.addTab(newTabSpec(tag).setIndicator(
				createTabView(position, title)).setContent(layoutId));
	}

	public void addIMTab(String tag, int position, String title, int layoutId) {
		addTabItem(tag, position, title, layoutId);
	}

	private View createTabView(int position, String title) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = getTabWidget();
		// Passing the tab widget as parent without attaching gives the indicator layout params
		// from that widget; the tab host adds the view itself.
		View view = layoutInflater.inflate(R.layout.title_tab_item_layou,
				parent, false);
		// Any position other than POSITION_LEFT or POSITION_RIGHT, including POSITION_MIDDLE, gets
		// the middle background.
		if (position == POSITION_LEFT) {
			view.setBackgroundResource(R.drawable.title_tab_left_background);
		} else if (position == POSITION_RIGHT) {
			view.setBackgroundResource(R.drawable.title_tab_rigth_background);
		} else {
			view.setBackgroundResource(R.drawable.title_tab_middle_background);
		}

		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(title);
		return view;
	}
}
