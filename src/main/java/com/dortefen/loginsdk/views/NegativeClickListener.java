/*
 * Turns a view click on RequestDialog's negative button into a call to the builder's
 * DialogInterface listener.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 取消按钮点击操作
 */
class NegativeClickListener implements View.OnClickListener {
    final RequestDialog.Builder builder;
    final Dialog dialog;

    NegativeClickListener(RequestDialog.Builder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // bindButtons attaches this handler only when negativeListener is set, so it is not null
        // here. The dialog is not closed by this call; the listener must dismiss it.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
