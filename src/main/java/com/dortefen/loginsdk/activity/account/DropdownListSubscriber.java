/*
 * Receives the saved user-name list from an Rx stream and pushes it into a LoginFragment: it
 * stores the names, lets the fragment fill in the saved account, then binds them to the list
 * adapter.
 */
package com.dortefen.loginsdk.activity.account;

import java.util.ArrayList;

import rx.Subscriber;

class DropdownListSubscriber extends Subscriber {
    final LoginFragment fragment;

    DropdownListSubscriber(LoginFragment frag) {
        fragment = frag;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Errors are swallowed, so a failed load leaves the fragment's list as it was.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object t) {
        showDropdownList((ArrayList<String>) t);
    }

    public void showDropdownList(ArrayList<String> userNames) {
        fragment.userNames = userNames;
        fragment.fillSavedAccount();

        fragment.userListAdapter.setAccounts(userNames);
        fragment.userListView.setAdapter(fragment.userListAdapter);
    }
}
