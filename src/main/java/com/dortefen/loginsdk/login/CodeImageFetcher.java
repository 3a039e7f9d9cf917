/*
 * Fetches the picture captcha for a session token off the main thread.
 * PassportApi.getImageAuthentication is called with the configured client source and the token.
 * The result is emitted only while the subscriber is still subscribed and the presenter still has
 * a target; failures are logged and passed to onError.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;

import rx.Observable;
import rx.Subscriber;

/**
 * 图片验证码信息获取
 */
class CodeImageFetcher implements Observable.OnSubscribe {

    final LoginBasePresenter presenter;

    final String token;

    CodeImageFetcher(LoginBasePresenter presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }

    @Override
    public void call(Object subscriber) {
        fetchCodeImage((Subscriber<? super LoginAuthenticationBean>) subscriber);
    }

    public void fetchCodeImage(Subscriber<? super LoginAuthenticationBean> subscriber) {
        try {
            LoginAuthenticationBean result = PassportApi.getImageAuthentication(LoginConfig.clientSource, token);
            // After clearTarget the fetched image is dropped with no value and no completion, so
            // nothing reaches the dialog.
            if (!(subscriber.isUnsubscribed() || !presenter.hasTarget())) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        } catch (Throwable ex) {
            SdkLogger.logException("fetch code image failed", ex);
            subscriber.onError(ex);
        }
    }
}
