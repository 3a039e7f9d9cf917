/*
 * Source returned by DataCoreCenter.queryUserIds. On each subscription it reads the name list
 * through the DAO's listUsernames and closes the DAO, then emits the list once and completes. A
 * failed query is logged and null is emitted in place of the list.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class EmitUserIdsOnSubscribe implements Observable.OnSubscribe {
    final DataCoreCenter dataCoreCenter;

    EmitUserIdsOnSubscribe(DataCoreCenter dataCoreCenter) {
        this.dataCoreCenter = dataCoreCenter;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        emitUserIds((Subscriber) obj);
    }

    public void emitUserIds(Subscriber<? super ArrayList<String>> subscriber) {
        try {
            // Stays null if the query throws, and that null is what gets emitted.
            ArrayList<String> infos = null;
            try {
                this.dataCoreCenter.openDao();
                infos = this.dataCoreCenter.dao.listUsernames();
            } catch (Exception e) {
                SdkLogger.logError("DataCoreCenter", "addUserInfo-error", e);
            } finally {
                // Runs even after a failed query, closing the DAO directly so pendingSubscription
                // is not touched.
                this.dataCoreCenter.dao.close();
            }
            // The query has already run by this point, so an unsubscribed caller still costs a
            // database read.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(infos);
                subscriber.onCompleted();
            }
        } catch (Exception e2) {
            // Reached only for failures outside the query, such as closing the DAO or delivering
            // the list.
            subscriber.onError(e2);
        }
    }
}
