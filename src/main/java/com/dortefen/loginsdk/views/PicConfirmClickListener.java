package com.dortefen.loginsdk.views;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * A tap on the picture dialog's background closes the dialog.
 */
class PicConfirmClickListener implements View.OnClickListener {
    final TakeAndSelectPicDialog owner;

    PicConfirmClickListener(TakeAndSelectPicDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reports the tap to the click tracker before the dialog starts to close.
        WmdaAgent.onViewClick(v);
        owner.dialog.dismissWithAnimation();
    }
}
