/*
 * Receives the saved account list from an Rx stream and builds UserAccountListActivity's list
 * screen from it. Each onNext stores the list, wraps it in a new adapter and sets up the list
 * view's click listener, footer, adapter, selector and white background. Completion and errors do
 * nothing.
 */
package com.dortefen.loginsdk.activity.account;

import android.widget.ListView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.UserInfo;

import java.util.ArrayList;

import rx.Subscriber;

class UserAccountListSubscriber extends Subscriber {
    final UserAccountListActivity activity;

    UserAccountListSubscriber(UserAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object accountObject) {
        // The emitted object must be an ArrayList of UserInfo, or the cast fails.
        showAccountList((ArrayList<UserInfo>) accountObject);
    }

    public void showAccountList(ArrayList<UserInfo> accounts) {
        activity.accounts = accounts;
        // AccountAdapter is an inner class of the activity, which is why it is created with
        // activity.new.
        activity.adapter = activity.new AccountAdapter(accounts);

        activity.listView = (ListView) activity.findViewById(R.id.useraccount_listview);
        activity.listView.setOnItemClickListener(activity.itemClickListener);
        activity.listView.addFooterView(activity.newLoginView);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setSelector(R.drawable.loginsdk_personal_list_selector);
        activity.listView.setBackgroundColor(activity.getResources().getColor(R.color.white));
    }

}
