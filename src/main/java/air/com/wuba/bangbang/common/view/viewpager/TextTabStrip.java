package air.com.wuba.bangbang.common.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs for a pager: one tab per page title; the current page's tab is highlighted
 * and tapping a tab turns to its page.
 */
public class TextTabStrip extends LinearLayout {
	private ViewPager mPager;

	public TextTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// Tabs are built from the adapter's count at this moment, so call this again after the
		// pages change.
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPosition(page);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highlight(position);
			}
		});
		highlight(pager.getCurrentItem());
	}

	/**
	 * setViewPager must come first. The tab is highlighted here directly because selecting the
	 * page that is already current fires no onPageSelected.
	 */
	public void setPosition(int position) {
		mPager.setCurrentItem(position);
		highlight(position);
	}

	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? 0xFFFF7E00 : Color.DKGRAY);
		}
	}
}
