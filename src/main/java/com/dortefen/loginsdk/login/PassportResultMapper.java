/*
 * Adapts presenter.toLoginResult to RxJava's Func1 for use in a map step, turning each
 * PassportCommonBean into a (Boolean, bean) pair. The meaning of the pair is set by toLoginResult.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.functions.Func1;

class PassportResultMapper implements Func1<PassportCommonBean, Pair<Boolean, PassportCommonBean>> {

    final AccountLoginPresenter presenter;

    PassportResultMapper(AccountLoginPresenter accountLoginPresenter) {
        this.presenter = accountLoginPresenter;
    }

    @Override
    public Pair<Boolean, PassportCommonBean> call(PassportCommonBean passportCommonBean) {
        return this.presenter.toLoginResult(passportCommonBean);
    }
}
