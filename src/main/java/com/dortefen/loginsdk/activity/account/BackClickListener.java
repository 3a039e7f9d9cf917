/*
 * Handles the back button on the nickname screen: it reports the click to WmdaAgent, finishes the
 * hosting activity and then logs a "goback" action tagged with the client source.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.wmda.autobury.WmdaAgent;

class BackClickListener implements View.OnClickListener {
    final NicknameResetFragment fragment;

    BackClickListener(NicknameResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        this.fragment.getActivity().finish();
        ActionLogger.logAction(this.fragment.getActivity(), "loginnickname", "goback", LoginConfig.clientSource);
    }
}
