/*
 * Subscriber for the first code request sent by PictureCodeLoginPresenter.login. Each mapped pair
 * is logged with its flag, code and message and handed to the key 10 callback, and an error
 * becomes a (false, null) pair in that slot.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.VerifyCodeResult;

import rx.Subscriber;

class ImageCodeFetchSubscriber extends Subscriber {
    final PictureCodeLoginPresenter presenter;

    ImageCodeFetchSubscriber(PictureCodeLoginPresenter actionImpl) {
        this.presenter = actionImpl;
    }

    @Override
    public void onNext(Object data) {
        // Unchecked cast; CodeResultMapper always emits a Pair<Boolean, VerifyCodeResult>.
        handleCodeResult((Pair<Boolean, VerifyCodeResult>) data);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable ex) {
        SdkLogger.logException("Request Code failed", ex);
        // A raw Pair is built so that null can stand for the missing result; callbacks must check
        // second before using it.
        presenter.dispatchResult(10, new Pair(false, null));
    }

    public void handleCodeResult(Pair<Boolean, VerifyCodeResult> resultObj) {
        SdkLogger.log("Request Code completed:" + resultObj.first + "|" + resultObj.second.getCode() + "|" + resultObj.second.getMsg());
        presenter.dispatchResult(10, resultObj);
    }
}
