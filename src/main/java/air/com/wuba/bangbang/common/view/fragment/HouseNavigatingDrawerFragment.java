package air.com.wuba.bangbang.common.view.fragment;

import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * Base of the house side-menu pages: the header's back button closes the screen.
 */
public abstract class HouseNavigatingDrawerFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener {

	/**
	 * Each page returns its own header bar, whose back button this class answers by closing the
	 * screen.
	 */
	protected abstract IMHeadBar getHeadBar();

	@Override
	public void onBackClick(View v) {
		getIMActivity().finish();
	}
}
