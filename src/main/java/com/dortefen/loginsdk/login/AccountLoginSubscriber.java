/*
 * Receives the mapped result of a plain account login on the main thread. It logs the flag, code
 * and message and forwards the pair to slot 11; failures arrive there as (false, null).
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Subscriber;

class AccountLoginSubscriber extends Subscriber {

    final AccountLoginPresenter presenter;
    
    AccountLoginSubscriber(AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object data) {
        handleLoginResult((Pair<Boolean, PassportCommonBean>) data);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The failure is logged and reported to the callback as an unsuccessful result.
     */
    @Override
    public void onError(Throwable ex) {
        SdkLogger.logException("Request Code failed", ex);
        // Key 11 matches the slot AccountLoginPresenter.setLoginCallback fills, so a thrown error
        // looks to the callback like a rejected login with no bean.
        presenter.dispatchResult(11, new Pair<Boolean, PassportCommonBean>(false, null));
    }

    public void handleLoginResult(Pair<Boolean, PassportCommonBean> resultObj) {
        // Reads code and message from second, so this relies on the mapper always supplying a
        // bean.
        SdkLogger.log("Request Code completed:" + resultObj.first + "|" + resultObj.second.getCode() + "|" + resultObj.second.getMsg());
        presenter.dispatchResult(11, resultObj);
    }
}
