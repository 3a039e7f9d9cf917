/*
 * Performs the mobile code request on subscription. PassportApi.getMobileCode is called with the
 * configured client source and the five captured strings. The VerifyCodeResult is emitted and
 * completed if the subscriber is still subscribed, and any throwable is logged and sent to
 * onError. PictureCodeLoginPresenter.createCodeRequest wraps this with schedulers and
 * CodeResultMapper.
 */
package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.VerifyCodeResult;

import rx.Observable;
import rx.Subscriber;

class CodeRequestOnSubscribe implements Observable.OnSubscribe {

    final PictureCodeLoginPresenter presenter;
    final String phone;
    final String imageCode;
    final String captchaId;
    final String ticket;
    final String extra;

    CodeRequestOnSubscribe(PictureCodeLoginPresenter presenter, String phone, String imageCode, String captchaId, String ticket, String extra) {
        this.presenter = presenter;
        this.phone = phone;
        this.imageCode = imageCode;
        this.captchaId = captchaId;
        this.ticket = ticket;
        this.extra = extra;
    }

    @Override
    public void call(Object subscriber) {
        requestCode((Subscriber<? super VerifyCodeResult>) subscriber);
    }

    public void requestCode(Subscriber<? super VerifyCodeResult> subscriber) {

        // Read at call time on the subscribing thread, which createCodeRequest sets to the io
        // scheduler.
        final String clientSource = LoginConfig.clientSource;
        VerifyCodeResult passportResultBean = null;
        try {
            passportResultBean =
                    PassportApi.getMobileCode(clientSource, phone, imageCode, captchaId, ticket, extra);
            // Unsubscribing only hides the result, because the request has already been sent by
            // this point.
            if (!(subscriber.isUnsubscribed())) {
                subscriber.onNext(passportResultBean);
                subscriber.onCompleted();
            }

        } catch (Throwable ex) {
            SdkLogger.logException("request code failed", ex);

            subscriber.onError(ex);
        }
    }
}
