/*
 * Runs PassportApi.thirdPartyRegLogin for each subscriber, passing the five strings in order, then
 * emits the single result and completes, or reports the error. The blocking call runs on whatever
 * thread subscribes.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.Observable;
import rx.Subscriber;

class PassportCodeRequest implements Observable.OnSubscribe<PassportCommonBean> {

    final AccountLoginPresenter presenter;
    final String firstArg;
    final String secondArg;
    final String thirdArg;
    final String fourthArg;
    final String fifthArg;

    PassportCodeRequest(AccountLoginPresenter accountLoginPresenter, String str, String str2, String str3, String str4, String str5) {
        this.presenter = accountLoginPresenter;
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
        this.fourthArg = str4;
        this.fifthArg = str5;
    }

    @Override
    public void call(Subscriber<? super PassportCommonBean> subscriber) {
        try {
            PassportCommonBean bean = PassportApi.thirdPartyRegLogin(this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg);
            // Skips emitting if the subscriber unsubscribed during the blocking call; onError
            // below is sent without this check.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        } catch (Throwable th) {
            SdkLogger.logException("request code failed", th);
            subscriber.onError(th);
        }
    }
}
