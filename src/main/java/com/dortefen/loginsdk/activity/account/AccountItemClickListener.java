/*
 * Handles taps on the saved-account list. It reports the click to the analytics agent and checks
 * the network, then records the tapped account on the activity. For any row but the first, it also
 * stores the account's uid and a remember name, registers the activity's login callback and asks
 * LoginClient to validate that account's stored token, with the result arriving through the
 * callback.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

class AccountItemClickListener implements AdapterView.OnItemClickListener {

    final UserAccountListActivity activity;

    AccountItemClickListener(UserAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // Without a network the tap only shows a toast and selectedAccount keeps its old value.
        if (!NetUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.net_unavailable_exception_msg);
            return;
        }

        // The position indexes activity.accounts directly, so the adapter must be showing that
        // same list or the wrong account is picked.
        activity.selectedAccount = activity.accounts.get(position);
        // The first entry is not switched to
        if (position != 0) {
            activity.accountName = activity.selectedAccount.uid;
            String nick = activity.selectedAccount.nickname;
            // A non-empty nickname becomes the remember name; when it is empty or null the avatar
            // value is stored instead.
            if (!TextUtils.isEmpty(nick)) {
                activity.rememberName = nick;
            } else {
                activity.rememberName = activity.selectedAccount.avatar;
            }

            // The callback is registered before checkPPU so the check's result reaches
            // loginCallback.
            LoginClient.register(activity.loginCallback);
            LoginClient.checkPPU(activity, true, activity.selectedAccount.token);
        }
    }
}
