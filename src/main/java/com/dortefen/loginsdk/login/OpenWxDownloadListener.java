/*
 * Handles the positive button of the WX-not-installed dialog. It reports a cancel, starts a VIEW
 * intent for the WX download page, and finishes the activity.
 */
package com.dortefen.loginsdk.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * @description 实现微信未安装时，点击确定下载的监听
 */
class OpenWxDownloadListener implements DialogInterface.OnClickListener {

    final WXLoginResolver resolver;

    OpenWxDownloadListener(WXLoginResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WmdaAgent.onDialogClick(dialog, which);
        if (resolver.activityRef.get() != null) {
            // dismiss() also runs DialogDismissListener, so onCancel is called twice on this path.
            dialog.dismiss();
            resolver.callback.onCancel();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://weixin.qq.com/m"));
            resolver.activityRef.get().startActivity(intent);
            // The activity is finished right after the view intent starts, so the user does not
            // come back to this screen.
            resolver.activityRef.get().finish();
        }
    }
}
