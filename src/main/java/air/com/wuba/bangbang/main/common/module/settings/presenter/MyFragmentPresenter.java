package air.com.wuba.bangbang.main.common.module.settings.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseFragment;

/**
 * The "mine" tab's presenter: it holds the fragment as its view and the fragment's context.
 */
public class MyFragmentPresenter extends BasePresenter<BaseFragment> {

    public MyFragmentPresenter(BaseFragment view) {
        // The fragment must be attached: getContext() gives null before attach and after detach.
        attachView(view, view.getContext());
    }
}
