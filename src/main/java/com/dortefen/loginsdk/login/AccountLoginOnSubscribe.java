/*
 * Runs the account login network call when subscribed. PassportApi.bindThirdLogin is called with
 * the four captured strings, and the bean is emitted and then completed unless the subscriber has
 * already unsubscribed. Any throwable is logged and routed to onError.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Observable;
import rx.Subscriber;

class AccountLoginOnSubscribe implements Observable.OnSubscribe {

    final AccountLoginPresenter presenter;
    final String account;
    final String password;
    final String areaCode;
    final String captcha;

    AccountLoginOnSubscribe(AccountLoginPresenter presenter, String account, String password, String areaCode, String captcha) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
        this.areaCode = areaCode;
        this.captcha = captcha;
    }

    @Override
    public void call(Object subscriber) {
        requestLogin((Subscriber<? super PassportCommonBean>) subscriber);
    }

    public void requestLogin(Subscriber<? super PassportCommonBean> subscriber) {

        PassportCommonBean passportCommonBean = null;
        try {
            passportCommonBean = PassportApi.bindThirdLogin(account, password, areaCode, captcha);
            // The check only suppresses emission: the network call has already run, and an
            // unsubscribed subscriber gets neither a value nor completion.
            if (!(subscriber.isUnsubscribed())) {
                subscriber.onNext(passportCommonBean);
                subscriber.onCompleted();
            }

        } catch (Throwable ex) {
            SdkLogger.logException("request code failed", ex);

            // Unlike the success path, onError is called here without checking whether the
            // subscriber is still subscribed.
            subscriber.onError(ex);
        }
    }
}
