/*
 * Source for DataCoreCenter.updateUserInfo: it emits the given user info once and then completes,
 * and does nothing if the subscriber has already unsubscribed.
 */
package com.dortefen.loginsdk.model;

import rx.Observable;
import rx.Subscriber;

class EmitUserInfoOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;
    final UserInfo userInfo;

    EmitUserInfoOnSubscribe(DataCoreCenter dataCoreCenter, UserInfo userInfo) {
        this.dataCoreCenter = dataCoreCenter;
        this.userInfo = userInfo;
    }

    /**
     * Raw interface, so the subscriber comes in as Object and is cast back.
     */
    @Override // rx.functions.Action1
    public void call(Object obj) {
        emitUserInfo((Subscriber) obj);
    }

    public void emitUserInfo(Subscriber<? super UserInfo> subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(this.userInfo);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            // A failure while delivering becomes onError.
            subscriber.onError(e);
        }
    }
}
