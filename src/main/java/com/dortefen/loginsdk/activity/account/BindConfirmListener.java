package com.dortefen.loginsdk.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * The "install WeChat" dialog's yes: opens WeChat's download page and finishes the activity.
 */
class BindConfirmListener implements DialogInterface.OnClickListener {
    final SocialBindActivity activity;

    BindConfirmListener(SocialBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is recorded before the dialog is dismissed.
        WmdaAgent.onDialogClick(dialog, which);
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/m")));
        // The activity is finished so that back does not return to it.
        activity.finish();
    }
}
