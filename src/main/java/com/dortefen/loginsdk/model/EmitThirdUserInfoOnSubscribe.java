/*
 * Source for DataCoreCenter.saveThirdUserInfo: it emits the given user info once and then
 * completes, skipping both if the subscriber has already unsubscribed.
 */
package com.dortefen.loginsdk.model;

import rx.Observable;
import rx.Subscriber;

class EmitThirdUserInfoOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;
    final UserInfo userInfo;

    EmitThirdUserInfoOnSubscribe(DataCoreCenter dataCoreCenter, UserInfo userInfo) {
        this.dataCoreCenter = dataCoreCenter;
        this.userInfo = userInfo;
    }

    /**
     * Raw interface, so the subscriber arrives as Object and is cast to the typed emitter.
     */
    @Override // rx.functions.Action1
    public void call(Object obj) {
        emitThirdUserInfo((Subscriber) obj);
    }

    public void emitThirdUserInfo(Subscriber<? super UserInfo> subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(this.userInfo);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            // A failure during delivery is passed on as onError.
            subscriber.onError(e);
        }
    }
}
