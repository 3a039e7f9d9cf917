/*
 * Shows the offline message from the intent in a dialog styled from the request-dialog layout,
 * with its title hidden. The confirm button is shown only when the confirm_to_login extra is true.
 * The cancel button and dismissal each get listener objects built with this activity, and the
 * cancel and confirm listeners also get the dialog. The activity itself draws no content of its
 * own.
 */
package com.dortefen.loginsdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * 用户离线弹层
 */

public class OfflineAlertActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        String offlineMsg = getIntent().getStringExtra("offline_msg");
        // A missing extra reads as false, which hides the confirm button.
        boolean isNeedShowConfirmView = getIntent().getBooleanExtra(
                "confirm_to_login", false);
        LayoutInflater factory = LayoutInflater.from(this);
        View v = factory.inflate(R.layout.loginsdk_request_dialog, null);
        final Dialog offlineDialog = new Dialog(this, R.style.RequestDialog);
        offlineDialog.addContentView(v, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        offlineDialog.setContentView(v);
        v.findViewById(R.id.title).setVisibility(View.GONE);
        TextView msgView = (TextView) v.findViewById(R.id.message);
        msgView.setText(offlineMsg);
        
        if (isNeedShowConfirmView) {
            View confirmButton = v
                    .findViewById(R.id.positiveButton);
            confirmButton
                    .setOnClickListener(new OfflineAlertConfirmListener(this, offlineDialog));
        } else {
            // The divider is hidden along with the confirm button, so no separator remains beside
            // the lone negative button.
            v.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            v.findViewById(R.id.dialog_btn_divider).setVisibility(View.GONE);
        }
        
        final View negativeButton = v
                .findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new OfflineAlertCancelListener(this, offlineDialog));
        
        // Every way the dialog closes, including an outside touch enabled below, goes through this
        // dismiss listener.
        offlineDialog.setOnDismissListener(new OfflineAlertDismissListener(this));
        
        offlineDialog.setCanceledOnTouchOutside(true);
        offlineDialog.show();
    }
}
