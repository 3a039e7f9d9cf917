/*
 * Adapts the untyped RxJava map step for account login: each emitted PassportCommonBean is cast
 * and passed to the presenter's toLoginResult, which pairs it with a success flag.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.functions.Func1;

class AccountLoginMapper implements Func1 {
    final AccountLoginPresenter presenter;

    AccountLoginMapper(AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object passportResult2) {
        return mapLoginResult((PassportCommonBean) passportResult2);
    }

    public Pair<Boolean, PassportCommonBean> mapLoginResult(PassportCommonBean resultBean) {
        return presenter.toLoginResult(resultBean);
    }
}
