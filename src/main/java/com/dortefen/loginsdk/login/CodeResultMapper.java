/*
 * Map step for the code request stream: each VerifyCodeResult is cast and passed to
 * PictureCodeLoginPresenter.handleResponse, which therefore runs on the main thread after
 * observeOn.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyCodeResult;

import rx.functions.Func1;

class CodeResultMapper implements Func1 {
    final PictureCodeLoginPresenter presenter;

    CodeResultMapper(PictureCodeLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call(Object passportResult2) {
        return mapResponse((VerifyCodeResult) passportResult2);
    }

    public Pair<Boolean, VerifyCodeResult> mapResponse(VerifyCodeResult passportResultBean) {
        return presenter.handleResponse(passportResultBean);
    }
}
