/*
 * Source for DataCoreCenter.deleteThirdUser: it emits the stored userId value, which that method
 * fills with a user name, once and then completes.
 */
package com.dortefen.loginsdk.model;

import rx.Observable;
import rx.Subscriber;

class EmitUserIdOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;
    final String userId;

    EmitUserIdOnSubscribe(DataCoreCenter dataCoreCenter, String str) {
        this.dataCoreCenter = dataCoreCenter;
        this.userId = str;
    }

    /**
     * Raw interface: the Object argument is the subscriber and is cast back.
     */
    @Override // rx.functions.Action1
    public void call(Object obj) {
        emitUserId((Subscriber) obj);
    }

    public void emitUserId(Subscriber<? super String> subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(this.userId);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            // A delivery failure is passed on as onError rather than thrown.
            subscriber.onError(e);
        }
    }
}
