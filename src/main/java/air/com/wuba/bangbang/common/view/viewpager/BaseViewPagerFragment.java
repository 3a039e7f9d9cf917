package air.com.wuba.bangbang.common.view.viewpager;

import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

/**
 * A pager page that loads its data lazily: lazyLoad runs when the page becomes visible; the page
 * sets isPrepared once its view exists.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
	protected boolean isVisible;
	protected boolean isPrepared;
	protected boolean mHasLoadedOnce;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// This runs every time the page becomes visible, even before its view exists. lazyLoad
			// must itself check isPrepared and mHasLoadedOnce.
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
