/*
 * Presenter for the profile fragment. It keeps its own reference to the fragment and drops it
 * after the base class detaches the view.
 */
package air.com.wuba.bangbang.main.ganji.my.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.main.ganji.my.fragment.GJMyFragment;

public class GJMyPresenter extends BasePresenter<GJMyFragment> {
    private GJMyFragment fragment;
    public GJMyPresenter(GJMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void detachView() {
        super.detachView();
        fragment = null;
    }
}
