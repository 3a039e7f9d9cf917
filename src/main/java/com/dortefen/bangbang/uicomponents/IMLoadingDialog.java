package com.dortefen.bangbang.uicomponents;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A modal spinner with an optional line of text, built by its Builder. */
public class IMLoadingDialog extends Dialog {


    private IMLoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Cancelable unless told otherwise.
         */
        private boolean mCancelable = true;
        private String mText;
        /**
         * When true, a touch outside does not close the dialog, even if it can be cancelled.
         */
        private boolean mOnBusyDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /**
         * Another name for setText.
         */
        public Builder setMessage(String message) {
            return setText(message);
        }

        public Builder setOnBusyDialog(boolean onBusyDialog) {
            mOnBusyDialog = onBusyDialog;
            return this;
        }

        public IMLoadingDialog create() {
            IMLoadingDialog dialog = new IMLoadingDialog(mContext);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 16dp in pixels, truncated. At density 1.5 the padding is 24px, and at density 2 it
            // is 32px.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(mContext));
            TextView text = new TextView(mContext);
            text.setText(mText);
            // Null or empty text hides the line, so only the spinner shows.
            text.setVisibility(TextUtils.isEmpty(mText) ? TextView.GONE : TextView.VISIBLE);
            layout.addView(text);
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelable);
            // Back still cancels a busy dialog when it is cancelable. Only touches outside are
            // blocked.
            dialog.setCanceledOnTouchOutside(mCancelable && !mOnBusyDialog);
            return dialog;
        }
    }
}
