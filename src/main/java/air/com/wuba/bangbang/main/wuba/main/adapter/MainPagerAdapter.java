package air.com.wuba.bangbang.main.wuba.main.adapter;

import air.com.wuba.bangbang.base.BaseFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages: one tab fragment per position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // Kept as given, not copied. Position n is fragments.get(n), so the list order is the page
        // order.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
