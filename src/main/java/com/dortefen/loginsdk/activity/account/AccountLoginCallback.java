/*
 * Reacts to login SDK results for the account-switch screen. A successful token check reports
 * "切换成功" (switch succeeded) and closes the activity. A failed one logs an action, deletes the
 * account from local storage, removes it from the list and launches a fresh login prefilled with
 * the remember name. A failed login result with code 101 reloads the stored accounts through
 * AccountListSubscriber unless a load is still running.
 */
package com.dortefen.loginsdk.activity.account;

import android.support.annotation.Nullable;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.DataCoreCenter;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.UserInfo;

import java.util.ArrayList;

import rx.Observable;

class AccountLoginCallback extends SimpleLoginCallback {

    final UserAccountListActivity activity;

    AccountLoginCallback(UserAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckPPUFinished(boolean isSuccessful, String msg, @Nullable LoginSDKBean loginResult) {
        super.onCheckPPUFinished(isSuccessful, msg, loginResult);
        if (isSuccessful) {
            // State 0 with the success text goes to the activity's loading view before the
            // activity finishes.
            activity.updateLoading(0, "切换成功");
            activity.finish();
        } else {
            // The stored account is no longer valid: drop it and ask for a new login
            ActionLogger.logAction(activity, "account", "ppushow", LoginConfig.clientSource);
            // Deletion is keyed by accountName, the uid set by the click listener, so a click must
            // have set it first.
            DataCoreCenter.getInstance(activity).deleteUser(activity.accountName);

            // The list is edited only once the adapter exists; remove relies on selectedAccount
            // being the instance taken from this same list.
            if (activity.adapter != null) {
                activity.accounts.remove(activity.selectedAccount);
                activity.adapter.setAccounts(activity.accounts);
                activity.adapter.notifyDataSetChanged();
            }

            // Operate 1 with the remembered entry cleared and the name prefilled; the callback is
            // registered again so this launch's results reach the activity's callback.
            activity.request = new Request.Builder()
                    .setOperate(1)
                    .setIsNeedClearRemember(true)
                    .setLoginRememberName(activity.rememberName)
                    .create();
            LoginClient.register(activity.loginCallback);
            LoginClient.launch(activity, activity.request);
        }
    }

    @Override
    public void onLogin58Finished(boolean isSuccessful, String msg, @Nullable LoginSDKBean loginResult) {
        super.onLogin58Finished(isSuccessful, msg, loginResult);
        if (isSuccessful && loginResult != null) {
            // Only request type 1 closes the activity; other types leave it open.
            switch (loginResult.getRequestType()) {
                case 1:
                    activity.finish();
                    break;
            }
        }

        if (!isSuccessful && loginResult != null && (loginResult.getCode() == 101)) {
            if (activity.adapter != null) {
                Observable<ArrayList<UserInfo>> observable = DataCoreCenter.getInstance(activity).queryUserInfos();
                // A new load starts only when there is no subscription or the previous one has
                // unsubscribed, so two queries never run at once.
                if (activity.loadSubscription == null || activity.loadSubscription.isUnsubscribed()) {
                    activity.loadSubscription = observable.subscribe(new AccountListSubscriber(this));
                }
            }
        }
    }
}
