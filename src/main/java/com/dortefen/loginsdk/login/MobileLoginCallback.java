/*
 * Listener that turns UserCenter phone login outcomes into (flag, bean) results for
 * MobileLoginPresenter. Success also logs an analytics action. Each outcome removes the
 * presenter's listener and dispatches to presenter.requestKey, which resolves to the base value
 * 10.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class MobileLoginCallback implements UserCenter.RequestListener {
    final MobileLoginPresenter presenter;

    MobileLoginCallback(MobileLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean bean) {
        // With no activity, nothing happens, not even listener removal, so the listener stays
        // added.
        if (presenter.getActivity() != null) {
            ActionLogger.logAction(presenter.getActivity(), "loginmobile", "entersuc", LoginConfig.clientSource);
            UserCenter.getInstance(presenter.getActivity().getApplicationContext()).removeListener(presenter.callback);
            // The listener is removed before dispatch, so a later login must add it again, which
            // loginByMobile does.
            presenter.dispatchResult(presenter.requestKey, presenter.createResult(true, bean));
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean bean) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.callback);
            presenter.dispatchResult(presenter.requestKey, presenter.createResult(false, bean));
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.callback);
            // An exception carries no bean, so the result's second is null.
            presenter.dispatchResult(presenter.requestKey, presenter.createResult(false, null));
        }
    }
}
