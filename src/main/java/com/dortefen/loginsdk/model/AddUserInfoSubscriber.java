/*
 * Receives the user info emitted for DataCoreCenter.updateUserInfo and saves it through the DAO's
 * saveUser, opening the DAO first. Stream completion and errors are ignored, and a failed save is
 * only logged.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import rx.Subscriber;

class AddUserInfoSubscriber extends Subscriber<UserInfo> {
    final DataCoreCenter dataCoreCenter;

    AddUserInfoSubscriber(DataCoreCenter dataCoreCenter) {
        this.dataCoreCenter = dataCoreCenter;
    }

    @Override // rx.Observer
    public void onCompleted() {
    }

    @Override // rx.Observer
    public void onError(Throwable throwable) {
    }

    @Override // rx.Observer
    public void onNext(UserInfo userInfo) {
        addUserInfo(userInfo);
    }

    public void addUserInfo(UserInfo userInfo) {
        try {
            this.dataCoreCenter.openDao();
            this.dataCoreCenter.dao.saveUser(userInfo);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "addUserInfo-error", e);
        } finally {
            // closeDao also unsubscribes whatever stream pendingSubscription holds when the save
            // returns.
            this.dataCoreCenter.closeDao();
        }
    }
}
