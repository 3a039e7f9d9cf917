/*
 * Chat fragment that keeps all of `WchatFragment`'s behaviour but supplies no presenter.
 * `createPresenter` goes through the protected `createWchatPresenter` hook, which returns null
 * here, so a subclass can override that hook to provide a `VisitorCardPresenter`. `onTalksReady`
 * and `onApiError` have empty bodies, so ready talks and API errors get no reaction at this level.
 */
package air.com.wuba.bangbang.main.ganji.wchat;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.VisitorCardPresenter;
import air.com.wuba.bangbang.main.common.module.wchat.view.WchatFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GanjiWchatFragment extends WchatFragment {

    @Override
    protected BasePresenter createPresenter() {
        return createWchatPresenter();
    }

    /**
     * Hook called by `createPresenter`; its null result becomes the presenter.
     */
    protected VisitorCardPresenter createWchatPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onTalksReady() {
    }

    @Override
    public void onApiError(ApiException apiException) {

    }
}
