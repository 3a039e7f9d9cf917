/*
 * Forwards a tap on the dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE, dropping taps while dialog_layout is still animating.
 */
package com.dortefen.loginsdk.views.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;

import com.dortefen.loginsdk.R;
import com.dortefen.wmda.autobury.WmdaAgent;

class NegativeClickListener implements View.OnClickListener {
    final LoginRequestDialog.Builder builder;
    final Dialog dialog;
    final View view;

    NegativeClickListener(LoginRequestDialog.Builder builder, View view, Dialog dialog) {
        this.builder = builder;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Looked up at click time on the root layout passed in, the same check as
        // LoginRequestDialog.isAnimationFinished.
        Animation animation = view.findViewById(R.id.dialog_layout).getAnimation();
        if (animation == null || animation.hasEnded()) { //动画结束了，才处理点击事件
            // Read from the builder now; create() attaches this class only when the listener was
            // non-null.
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
