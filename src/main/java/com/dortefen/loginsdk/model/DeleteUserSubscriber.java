/*
 * Receives the uid emitted for DataCoreCenter.deleteUser and removes that user through the DAO's
 * deleteByUid. Stream completion and errors are ignored, and a failed delete is only logged.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import rx.Subscriber;

class DeleteUserSubscriber extends Subscriber<String> {
    final DataCoreCenter dataCoreCenter;

    DeleteUserSubscriber(DataCoreCenter dataCoreCenter) {
        this.dataCoreCenter = dataCoreCenter;
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable throwable) {
    }

    @Override // rx.Observer
    public void onNext(String uid) {
        deleteUserByUid(uid);
    }

    public void deleteUserByUid(String uid) {
        try {
            this.dataCoreCenter.openDao();
            this.dataCoreCenter.dao.deleteByUid(uid);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "deleteUserByUID-error", e);
        } finally {
            // Besides closing the DAO, this unsubscribes the stream currently held in
            // pendingSubscription.
            this.dataCoreCenter.closeDao();
        }
    }
}
