/*
 * Builds a loading dialog whose layout shows a message. The builder inflates the layout in its
 * constructor, setMessage writes into it, and build places it in a dialog with the BaseDialog
 * style.
 */
package com.telnetor.sdk.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnetor.sdk.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class LoadingDialogBuilder {
        private View view;
        private TextView messageView;

        private Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
            view = LayoutInflater.from(this.context).inflate(R.layout.pay58sdk_loading_dialog, null);
            messageView = (TextView) view.findViewById(R.id.loading_message);
        }


        public LoadingDialogBuilder setMessage(String message) {
            messageView.setText(message);
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context, R.style.BaseDialog);
            dialog.setContentView(view);
            // The dialog is not cancelable, so back does not close it and the caller must dismiss
            // it.
            dialog.setCancelable(false);
            return dialog;
        }
    }

}
