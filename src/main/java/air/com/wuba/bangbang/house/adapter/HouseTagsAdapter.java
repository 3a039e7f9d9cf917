package air.com.wuba.bangbang.house.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of stickers of the picture editor: each page is one view of the list.
 */
public class HouseTagsAdapter extends PagerAdapter {

	private List<View> mViews;

	public HouseTagsAdapter(List<View> views) {
		mViews = views;
	}

	/**
	 * The new list replaces the old one, not a copy of it, and the pager refreshes.
	 */
	public void notifyDataSetChanged(List<View> views) {
		mViews = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on a refresh, so a replaced list shows
		// at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent. A page still held by an old container is taken out
		// first, or addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
