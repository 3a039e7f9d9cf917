/*
 * Receives the account list emitted by a query and pushes it into the activity that owns the
 * parent callback, replacing both the activity's list and the adapter's data before refreshing the
 * view. Completion and errors are ignored, so a failed query leaves the old list on screen.
 */
package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.model.UserInfo;

import java.util.ArrayList;

import rx.Subscriber;

class AccountListSubscriber extends Subscriber<Object> {

    final AccountLoginCallback parentCallback;

    AccountListSubscriber(AccountLoginCallback parent) {
        this.parentCallback = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object p1) {
        // Unchecked cast; the source emits ArrayList of UserInfo, anything else throws here.
        ArrayList<UserInfo> infos = (ArrayList<UserInfo>) p1;
        refreshList(infos);
    }

    /**
     * The activity's accounts and the adapter are both replaced so that click positions keep
     * matching the rows shown.
     */
    public void refreshList(ArrayList<UserInfo> infos) {
        parentCallback.activity.accounts = infos;
        parentCallback.activity.adapter.setAccounts(infos);
        parentCallback.activity.adapter.notifyDataSetChanged();
    }
}
