/*
 * Source returned by DataCoreCenter.queryUserInfos. On each subscription it loads users through
 * the DAO's listUsers(true) and closes the DAO, then emits the list once and completes. If the
 * query throws, the error is logged and null is emitted rather than an onError.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class EmitUserInfosOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;

    EmitUserInfosOnSubscribe(DataCoreCenter dataCoreCenter) {
        this.dataCoreCenter = dataCoreCenter;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        emitUserInfos((Subscriber) obj);
    }

    public void emitUserInfos(Subscriber<? super ArrayList<UserInfo>> subscriber) {
        try {
            // Left null when the query fails, so subscribers must handle a null list.
            ArrayList<UserInfo> infos = null;
            try {
                this.dataCoreCenter.openDao();
                infos = this.dataCoreCenter.dao.listUsers(true);
            } catch (Exception e) {
                SdkLogger.logError("DataCoreCenter", "getUserInfos-error", e);
            } finally {
                // Closes the DAO directly whether or not the query succeeded, leaving
                // pendingSubscription alone.
                this.dataCoreCenter.dao.close();
            }
            // The query runs even if the subscriber has unsubscribed; only delivery is skipped.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(infos);
                subscriber.onCompleted();
            }
        } catch (Exception e2) {
            // Catches failures outside the query, such as closing the DAO or delivering the list.
            subscriber.onError(e2);
        }
    }
}
