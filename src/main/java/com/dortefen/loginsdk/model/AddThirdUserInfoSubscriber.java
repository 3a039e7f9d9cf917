/*
 * Receives the user info emitted for DataCoreCenter.saveThirdUserInfo and writes it through the
 * DAO's updateUser, opening the DAO first. Stream completion and errors are ignored, and a failed
 * write is only logged.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.log.SdkLogger;

import rx.Subscriber;

class AddThirdUserInfoSubscriber extends Subscriber<UserInfo> {
    final DataCoreCenter dataCoreCenter;

    AddThirdUserInfoSubscriber(DataCoreCenter dataCoreCenter) {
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
        addThirdUserInfo(userInfo);
    }

    public void addThirdUserInfo(UserInfo userInfo) {
        try {
            this.dataCoreCenter.openDao();
            this.dataCoreCenter.dao.updateUser(userInfo);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "addThirdUserInfo-error", e);
        } finally {
            // Closes the DAO directly rather than through closeDao, so pendingSubscription is not
            // unsubscribed here.
            this.dataCoreCenter.dao.close();
        }
    }
}
