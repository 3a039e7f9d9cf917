package air.com.wuba.bangbang.common.view.viewpager;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.view.viewpager.vo.ViewPagerVo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages built from ViewPagerVo entries: each page's fragment is made from its class name.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private List<ViewPagerVo> mData = new ArrayList<ViewPagerVo>();

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<ViewPagerVo> data) {
		// The given list is kept as it is, not copied.
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is made from the class name each time the pager asks. The name must be
		// a Fragment subclass with a public no-argument constructor.
		return Fragment.instantiate(App.getApp(), mData.get(position).fragmentClassName);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mData.get(position).title;
	}
}
