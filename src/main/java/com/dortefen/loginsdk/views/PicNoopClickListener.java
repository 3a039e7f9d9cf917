package com.dortefen.loginsdk.views;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Takes taps on the picture dialog's content so that they don't reach the background.
 */
class PicNoopClickListener implements View.OnClickListener {
    final TakeAndSelectPicDialog owner;

    PicNoopClickListener(TakeAndSelectPicDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only reports the tap. Taking it keeps the background's listener from closing the dialog.
        WmdaAgent.onViewClick(v);
    }
}
