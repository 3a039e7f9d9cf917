/*
 * Listener that maps UserCenter registration outcomes to (flag, bean) pairs for RegisterPresenter
 * under its key 11. Success also logs an analytics action, and each outcome first removes the
 * presenter's listener.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;

class RegisterCallback implements UserCenter.RequestListener {
    final RegisterPresenter presenter;

    RegisterCallback(RegisterPresenter actionImpl) {
        presenter = actionImpl;
    }

    @Override
    public void doRequestSuccess(PassportCommonBean info) {
        // All three handlers do nothing while the activity is gone, which leaves the listener
        // added.
        if (presenter.getActivity() != null) {
            ActionLogger.logAction(presenter.getActivity(), "loginregister", "entersuc", LoginConfig.clientSource);
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.callback);
            // A raw Pair is used; the flag is autoboxed to Boolean, the shape
            // setRegisterCallback's callback expects.
            presenter.dispatchResult(presenter.requestKey, new Pair(true, info));
        }
    }

    @Override
    public void doRequestWrong(PassportCommonBean info) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.callback);
            presenter.dispatchResult(presenter.requestKey, new Pair(false, info));
        }
    }

    @Override
    public void doRequestWithException(Exception e) {
        if (presenter.getActivity() != null) {
            UserCenter.getInstance(presenter.getActivity()).removeListener(presenter.callback);
            // An exception yields no bean, so the callback gets (false, null).
            presenter.dispatchResult(presenter.requestKey, new Pair(false, null));
        }
    }
}
