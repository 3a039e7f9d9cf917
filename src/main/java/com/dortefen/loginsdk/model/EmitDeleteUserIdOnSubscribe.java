/*
 * Source for DataCoreCenter.deleteUser: it emits the stored uid once and then completes, and does
 * nothing if the subscriber has already unsubscribed.
 */
package com.dortefen.loginsdk.model;

import rx.Observable;
import rx.Subscriber;

class EmitDeleteUserIdOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;
    final String userId;

    EmitDeleteUserIdOnSubscribe(DataCoreCenter dataCoreCenter, String str) {
        this.dataCoreCenter = dataCoreCenter;
        this.userId = str;
    }

    /**
     * The interface is implemented raw, so the subscriber arrives as Object and is cast back.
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
            // Any exception raised while delivering goes to onError instead of propagating.
            subscriber.onError(e);
        }
    }
}
