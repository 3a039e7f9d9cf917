/*
 * Dialog button handler that reports the click through WmdaAgent, dismisses the dialog, then asks
 * the fragment to start whatever activity handles a view intent for a fixed web address.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.wmda.autobury.WmdaAgent;

class OpenWeixinListener implements DialogInterface.OnClickListener {

    final LoginFragment fragment;

    OpenWeixinListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        // Dismiss and launch share one try, so if no activity can handle the intent, the failure
        // is logged rather than thrown from the click handler.
        try {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://weixin.qq.com/m"));
            fragment.startActivity(intent);
        } catch (Exception e) {
            SdkLogger.logError("LoginNewFragment", "No Activity found to handle Intent", e);
        }
    }
}
