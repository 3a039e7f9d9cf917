/*
 * Single process-wide entry point to the local user database, owning one UserDbManager. Saves and
 * deletes go through RxJava: an emitter pushes the value on an IO thread, and a subscriber on the
 * Android main thread makes the DAO call. pendingSubscription keeps one save-or-delete stream
 * live, and starting another cancels the previous one; third-party saves use their own slot.
 * Single-user lookups run synchronously on the caller's thread.
 */
package com.dortefen.loginsdk.model;

import android.content.Context;

import com.dortefen.loginsdk.database.UserDbManager;
import com.dortefen.loginsdk.log.SdkLogger;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataCoreCenter {
    private static DataCoreCenter instance = null;
    /**
     * Package-visible so the subscriber and emitter classes can call the DAO directly.
     */
    UserDbManager dao;
    /**
     * updateUserInfo, deleteUser and deleteThirdUser all replace this, so any of them cancels a
     * stream still pending from another.
     */
    private Subscription pendingSubscription;
    /**
     * Cancelled only by a later saveThirdUserInfo call.
     */
    private Subscription pendingThirdSubscription;

    private DataCoreCenter(Context context) {
        this.dao = new UserDbManager(context);
    }

    /**
     * The static synchronized method and the inner block lock the same class monitor, so the
     * instance is created at most once. Only the application context is kept, and the context
     * argument is ignored after the first call.
     */
    public static synchronized DataCoreCenter getInstance(Context context) {
        DataCoreCenter dataCoreCenter;
        synchronized (DataCoreCenter.class) {
            if (instance == null) {
                instance = new DataCoreCenter(context.getApplicationContext());
            }
            dataCoreCenter = instance;
        }
        return dataCoreCenter;
    }

    public void updateUserInfo(UserInfo userInfo) {
        if (this.pendingSubscription != null && !this.pendingSubscription.isUnsubscribed()) {
            this.pendingSubscription.unsubscribe();
        }
        // Two calls in quick succession leave only the second stream alive, so the first user info
        // is dropped if it has not been delivered yet.
        this.pendingSubscription = Observable.create(new EmitUserInfoOnSubscribe(this, userInfo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddUserInfoSubscriber(this));
    }

    public void saveThirdUserInfo(UserInfo userInfo) {
        if (this.pendingThirdSubscription != null && !this.pendingThirdSubscription.isUnsubscribed()) {
            this.pendingThirdSubscription.unsubscribe();
        }
        this.pendingThirdSubscription = Observable.create(new EmitThirdUserInfoOnSubscribe(this, userInfo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddThirdUserInfoSubscriber(this));
    }

    /**
     * Cold observable with no scheduler: each subscription runs a fresh query on the subscribing
     * thread.
     */
    public Observable<ArrayList<String>> queryUserIds() {
        return Observable.create(new EmitUserIdsOnSubscribe(this));
    }

    public Observable<ArrayList<UserInfo>> queryUserInfos() {
        return Observable.create(new EmitUserInfosOnSubscribe(this));
    }

    public UserInfo getUserInfo(String uid) {
        try {
            openDao();
            // Returns null when the query throws.
            return this.dao.queryByUid(uid);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "getUserInfos-error", e);
            return null;
        } finally {
            if (this.dao != null) { this.dao.close(); }
        }
    }

    public String getUserIdByInputName(String inputName) {
        // Returned only when the lookup throws.
        String userId = "";
        try {
            openDao();
            return this.dao.queryUidByUsername(inputName);
        } catch (Exception e) {
            SdkLogger.logError("DataCoreCenter", "getUserIdByInputName-error", e);
            return userId;
        } finally {
            if (this.dao != null) { this.dao.close(); }
        }
    }

    public void deleteUser(String uid) {
        if (this.pendingSubscription != null && !this.pendingSubscription.isUnsubscribed()) {
            this.pendingSubscription.unsubscribe();
        }
        this.pendingSubscription = Observable.create(new EmitDeleteUserIdOnSubscribe(this, uid)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteUserSubscriber(this));
    }

    public void deleteThirdUser(String userName) {
        // Uses the same slot as saves and uid deletes, so it cancels any of those still pending.
        if (this.pendingSubscription != null && !this.pendingSubscription.isUnsubscribed()) {
            this.pendingSubscription.unsubscribe();
        }
        this.pendingSubscription = Observable.create(new EmitUserIdOnSubscribe(this, userName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteThirdUserSubscriber(this));
    }

    public void openDao() {
        if (this.dao != null) {
            this.dao.open();
        }
    }

    /**
     * Closing the DAO also cancels the pending write. Lookups close the DAO itself instead, so a
     * read finishing while a write is queued leaves that write in place.
     */
    public void closeDao() {
        if (this.dao != null) {
            this.dao.close();
        }
        if (this.pendingSubscription != null && !this.pendingSubscription.isUnsubscribed()) {
            this.pendingSubscription.unsubscribe();
        }
    }
}
