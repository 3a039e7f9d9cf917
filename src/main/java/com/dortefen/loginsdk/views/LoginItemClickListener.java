/*
 * Handles a tap in the account list dialog. It reports the click, and with a network available it
 * starts a login with the chosen account's name and the dialog's title, shows a loading view and
 * closes the list.
 */
package com.dortefen.loginsdk.views;

import android.view.View;
import android.widget.AdapterView;

import com.dortefen.loginsdk.model.BindAccountResult;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

class LoginItemClickListener implements AdapterView.OnItemClickListener {
    final AccountListDialog owner;

    LoginItemClickListener(AccountListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        if (!NetUtils.isNetworkAvailable(owner.context)) {
            ToastUtils.showToast(owner.context, "网络异常");
            return;
        }

        // position indexes owner.accounts directly, so the rows the adapter shows must be in the
        // same order as that list.
        final BindAccountResult.BindAccount acc = owner.accounts.get(position);
        UserCenter.getInstance(owner.context).loginAuth(acc.name, owner.title);
        owner.loadingView.showLoading("登录中...");
        owner.dismiss();
    }
}
