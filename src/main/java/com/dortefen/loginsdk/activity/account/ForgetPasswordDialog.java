/*
 * Lets the user choose how to recover a password. show2 builds a TransitionDialog once, with
 * slide-in and slide-out animations and the forget-password layout, then shows it; later calls
 * show the same instance. Picking phone or email tells the OnTypeSelectedListener and closes the
 * dialog with its exit animation. Cancel and the back key also close it.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.TransitionDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ForgetPasswordDialog implements View.OnClickListener,
        TransitionDialog.TransitionListener {

    public enum ItemType {Email, Phone}

    public interface OnTypeSelectedListener {
        void onSelected(ItemType type);
    }

    /**
     * Created lazily in show2 and null until then, so dismiss2 requires an earlier show2.
     */
    TransitionDialog dialog;
    private Context context;
    private OnTypeSelectedListener listener;

    public ForgetPasswordDialog(Context context, OnTypeSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isShowing2() {
        return dialog != null && dialog.isShowing();
    }

    public void show2() {
        if (dialog == null) {
            dialog = new TransitionDialog(context, R.style.Theme_Dialog_Generic);
            Animation in = AnimationUtils.loadAnimation(context,
                R.anim.loginsdk_slide_in_bottom);
            Animation out = AnimationUtils.loadAnimation(context,
                R.anim.loginsdk_slide_out_bottom);
            dialog.setAnimations(in, out);
            dialog.setTransitionListener(this);
            dialog.setContentView(R.layout.loginsdk_forget_password_view);

            dialog.findViewById(R.id.TransitionDialogBackground)
                .setOnClickListener(new ForgetPasswordSubmitListener(this));
            dialog.findViewById(R.id.retrieve_by_phone).setOnClickListener(this);
            dialog.findViewById(R.id.retrieve_by_email).setOnClickListener(this);
            dialog.findViewById(R.id.retrieve_cancel).setOnClickListener(this);

            View contentLayout = dialog.findViewById(R.id.content_layout);
            // The content layout gets its own listener, so taps on it are handled apart from taps
            // on the background.
            contentLayout.setOnClickListener(new ForgetPasswordNoopListener(this));
        }
        dialog.show();
    }

    public void dismiss2() {
        dialog.dismiss();
    }

    @Override
    public boolean handleBackPress() {
        return dismissWithAnimation();
    }

    private boolean dismissWithAnimation() {
        dialog.dismissWithAnimation();
        return true;
    }

    @Override
    public void onEnterAnimationEnd() {
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The listener is told about the choice before the dismiss animation starts. Clicks on
        // views with other ids do nothing.
        if (v.getId() == R.id.retrieve_by_phone) {
            // Choosing phone closes the dialog, like email.
            this.listener.onSelected(ItemType.Phone);
            dialog.dismissWithAnimation();
        } else if (v.getId() == R.id.retrieve_by_email) {
            this.listener.onSelected(ItemType.Email);
            dialog.dismissWithAnimation();
        } else if (v.getId() == R.id.retrieve_cancel) {
            dialog.dismissWithAnimation();
        }
    }

}
