package com.dortefen.loginsdk.views;

import android.content.Context;

import com.dortefen.loginsdk.views.base.LoginRequestDialog;

public class NetworkErrorDialog extends LoginRequestDialog {

    private Context context;
    private String errorMessage;
    LoginRequestDialog dialog;

    /**
     * This constructor builds the same inner dialog as the single-argument one, and show and
     * dismiss forward to it.
     */
    public NetworkErrorDialog(Context context, int theme) {
        super(context, theme);
        buildDialog(context);
    }

    /**
     * This object is only a wrapper: the visible dialog is the inner one buildDialog makes, and show and
     * dismiss forward to it.
     */
    public NetworkErrorDialog(Context context) {
        super(context);
        buildDialog(context);
    }

    private void buildDialog(Context context) {
        this.context = context;
        LoginRequestDialog.Builder builder = new LoginRequestDialog.Builder(
                context);
        builder.setTitle("提示");
        builder.setMessage("请检查网络后重试");
        builder.setPositiveButton("确定", new NetworkErrorClickListener(this));
        dialog = builder.create();
        // Back still cancels the inner dialog, but touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        public void onConfirm();
    }

}
