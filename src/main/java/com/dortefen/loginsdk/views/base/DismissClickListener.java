/*
 * Dismisses a LoginRequestDialog when its background layout is tapped, but only while the
 * builder's dismissOnClick flag is set.
 */
package com.dortefen.loginsdk.views.base;

import android.view.View;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Click listener that dismisses the dialog when the builder allows it
 */
class DismissClickListener implements View.OnClickListener {
    final LoginRequestDialog.Builder builder;
    final LoginRequestDialog dialog;

    DismissClickListener(LoginRequestDialog.Builder builder, LoginRequestDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The flag is read from the builder at click time, so a later setDismissOnClick call still
        // affects dialogs already built.
        if (builder.dismissOnClick) {
            dialog.dismiss();
        }
    }
}
