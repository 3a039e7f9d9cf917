/*
 * Receives the user name emitted for DataCoreCenter.deleteThirdUser and deletes the matching row
 * through the DAO's deleteByUsername. Stream completion and errors are ignored, and a failed
 * delete is only logged.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import rx.Subscriber;

class DeleteThirdUserSubscriber extends Subscriber<String> {
    final DataCoreCenter dataCoreCenter;

    DeleteThirdUserSubscriber(DataCoreCenter dataCoreCenter) {
        this.dataCoreCenter = dataCoreCenter;
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable throwable) {
    }

    @Override // rx.Observer
    public void onNext(String userName) {
        deleteThirdUserByUid(userName);
    }

    public void deleteThirdUserByUid(String userName) {
        try {
            this.dataCoreCenter.openDao();
            this.dataCoreCenter.dao.deleteByUsername(userName);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "deleteUserByUID-error", e);
        } finally {
            // closeDao also unsubscribes whatever stream pendingSubscription holds once the delete
            // returns.
            this.dataCoreCenter.closeDao();
        }
    }
}
